/*
 * Starts the save once the crop dialog closes, and only if a cutout was produced. It publishes the
 * cutout as the static sharedBitmap for SaveBitmapTask. It snapshots logoLayout into tempBitmap by
 * making it visible just for the capture. It then shows a new non-cancelable progress dialog, runs
 * SaveBitmapTask on a new thread and attaches AddBackgroundDismissListener, which runs when that
 * task dismisses the dialog.
 */
package app.edit.handler;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

import net.branobex.bgchanger.R;

public class SaveImageOnDismissListener implements DialogInterface.OnDismissListener {
    public final AddBackgroundActivity activity;

    public SaveImageOnDismissListener(AddBackgroundActivity addBackgroundActivity) {
        this.activity = addBackgroundActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (activity.cutoutBitmap != null) {
            AddBackgroundActivity.sharedBitmap = activity.cutoutBitmap;
            activity.logoLayout.setVisibility(View.VISIBLE);
            activity.logoLayout.setDrawingCacheEnabled(true);
            // The cache is copied before it is disabled, because disabling it discards the cached
            // bitmap.
            activity.tempBitmap = Bitmap.createBitmap(activity.logoLayout.getDrawingCache());
            activity.logoLayout.setDrawingCacheEnabled(false);
            activity.logoLayout.setVisibility(View.INVISIBLE);
            String progmsg = activity.getResources().getString(R.string.save_image_);
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage(progmsg);
            activity.progressDialog.setIndeterminate(false);
            // Non-cancelable, so the user cannot close the dialog with back while the file is
            // being written.
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
            (new Thread(new SaveBitmapTask(activity))).start();
            activity.progressDialog.setOnDismissListener(new AddBackgroundDismissListener(activity));
        }
    }
}
