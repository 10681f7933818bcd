package app.edit.handler;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

/**
 * Broadcasts pendingPath when the dialog closes; receivers must match the "send_path_add_bg"
 * action and read the "path" extra. A failed save left it null and sends nothing.
 */
public class AddBackgroundDismissListener implements DialogInterface.OnDismissListener {

	public final AddBackgroundActivity activity;

	public AddBackgroundDismissListener(AddBackgroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.pendingPath == null) {
			return;
		}
		Intent msgRcv = new Intent("send_path_add_bg");
		msgRcv.putExtra("path", activity.pendingPath);
		activity.sendBroadcast(msgRcv);
	}
}
