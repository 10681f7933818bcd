/*
 * Does the whole save as one Runnable: make the folder, write the bitmap as PNG or JPEG, tell the
 * media scanner, then close the dialog. It reports back only through activity.imagePath, which
 * holds the full path on success and null on failure, so the activity should read it after the
 * dialog goes away. dismiss is reached only while the activity is still live.
 */
package app.edit.handler;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.zenlavo.auto.removebg.edit.AdvanceEditActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the bitmap under Pictures/PhotoEditor, asks the media scanner to index it, then dismisses
 * progress.
 */
public class SaveImageTask implements Runnable {

	public final AdvanceEditActivity activity;
	public final boolean asPng;
	public final Bitmap bitmap;
	public final ProgressDialog progress;

	public SaveImageTask(AdvanceEditActivity activity, boolean asPng, Bitmap bitmap, ProgressDialog progress) {
		this.activity = activity;
		this.asPng = asPng;
		this.bitmap = bitmap;
		this.progress = progress;
	}

	@Override
	public void run() {
		// The shared Pictures folder, the same one that BitmapLoader.savePhoto writes to.
		File mainDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "PhotoEditor");

		if (!mainDir.exists()) {
			// If the directory cannot be created, the task writes nothing, clears imagePath and
			// closes the dialog.
			if (!mainDir.mkdirs()) {
				Log.d("", "Can't create directory to save image.");
				activity.imagePath = null;
				progress.dismiss();
				return;
			}
		}

		String selectedOutputPath = mainDir.getPath();
		// A millisecond timestamp names the file, for example Photo_<millis>.png.
		String filename = "Photo_" + System.currentTimeMillis();
		if (asPng) {
			filename = filename + ".png";
		} else {
			filename = filename + ".jpg";
		}
		// imagePath is set before the write and cleared if writing fails.
		activity.imagePath = selectedOutputPath + File.separator + filename;
		File file = new File(activity.imagePath);
		FileOutputStream fos = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			// Opening the stream creates the file or truncates it.
			fos = new FileOutputStream(file);
			// The quality value 100 matters only for JPEG, because PNG is lossless.
			if (asPng)
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			else
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

			// Closed here on success; after a failure, the catch closes it instead.
			fos.flush();
			fos.close();

			// The bitmap is recycled after writing, so callers must not use it again.
			bitmap.recycle();
			// Sent only once the file is complete, so the scanner reads the whole image. A failed
			// write sends nothing and leaves the bitmap unrecycled.
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		} catch (IOException e) {
			e.printStackTrace();
			// null tells the activity that the save failed.
			activity.imagePath = null;
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
		}

		try {
			// Keeps the progress dialog up for at least one second after the write.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// A finishing or destroyed activity leaves the dialog untouched, so dismiss is never
		// called after the screen has started to go.
		if(activity.isFinishing()) {
			return;
		}
		if (activity.isDestroyed()) {
			return;
		}
		progress.dismiss();
	}
}
