package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ads.interstitial.TaskExecutor;
import net.branobex.bgchanger.main.activity.SaveAndShareActivity;

public class ShareReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts without a path extra are ignored.
        if (intent.hasExtra("path")) {
            final String path = intent.getStringExtra("path");
            final Intent shareIntent = new Intent(context, SaveAndShareActivity.class);
            shareIntent.putExtra("path", path);
            // The receiver's context need not be an activity, so the screen may need a task of its own.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Started through TaskExecutor on the UI thread. The share screen receives the same
            // path extra.
            TaskExecutor.getInstance().runOnUiThread(() -> context.startActivity(shareIntent));

        }
    }
}
