/*
 * Writes the static AddBackgroundActivity.sharedBitmap as a JPEG into a PhotoEditor folder under
 * the public Pictures directory. It records the file path in activity.pendingPath, or null on
 * failure, and dismisses activity.progressDialog on every path. SaveImageOnDismissListener, also
 * shown, sets sharedBitmap, starts this task on a new thread and attaches
 * AddBackgroundDismissListener to the same dialog. The dismissal is therefore how the result
 * reaches the activity.
 */
package app.edit.handler;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

import java.io.File;
import java.io.FileOutputStream;

public class SaveBitmapTask implements Runnable {
    public final AddBackgroundActivity activity;

    public SaveBitmapTask(AddBackgroundActivity addBackgroundActivity) {
        this.activity = addBackgroundActivity;
    }

    @Override
    public void run() {
        try {
            Bitmap sharedBitmap = AddBackgroundActivity.sharedBitmap;
            File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "PhotoEditor");
            // Continues if the folder already exists or was just created. Otherwise the else
            // branch reports that no path exists.
            if (myDir.exists() || myDir.mkdirs()) {
                File file;
                // Names are "Photo_" plus the current millisecond count, so saves made in
                // different milliseconds get different files.
                String fName = "Photo_" + System.currentTimeMillis() + ".jpg";
                // pendingPath is set before writing and reset to null in the catch below, so a
                // failed write leaves no path behind.
                activity.pendingPath = myDir.getPath() + File.separator + fName;
                file = new File(activity.pendingPath);
                FileOutputStream out = null;
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    out = new FileOutputStream(file);
                    // Quality 100; written as JPEG, the format the .jpg name says.
                    sharedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    // Recycling frees the pixels once they are written. After this the bitmap
                    // cannot be drawn or compressed again.
                    sharedBitmap.recycle();
                    // The media scanner broadcast asks the system to index the new file, so
                    // gallery apps can list it.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Nothing was saved, so no path is handed on.
                    activity.pendingPath = null;
                    if (out != null) {
                        // A close that throws here escapes to the outer catch, which still
                        // dismisses the dialog.
                        out.close();
                    }
                }
                // Waits one second before dismissing, as CropLayoutTask does.
                Thread.sleep(1000);
                activity.progressDialog.dismiss();

            } else {
                Log.d("", "Can't create directory to save image.");
                // No folder means no file, so no path is handed on and the dialog closes at once.
                activity.pendingPath = null;
                activity.progressDialog.dismiss();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();
        }
    }

}
