/*
 * When touchState is 0, flattens pending draw-mode paths, copies workBitmap into a mutable
 * ARGB_8888 bitmap and hands that copy to MainActivity.SaveImageTask.
 */
package app.edit.handler;

import android.graphics.Bitmap;
import android.view.View;

import com.zenlavo.auto.removebg.edit.MainActivity;

public class SaveClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public SaveClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.touchState == 0) {
			if (activity.editMode == 2) {
				// In draw mode (2), the paths are redrawn with true before the copy is taken.
				activity.redrawPaths(true);
			}

			// copy the bitmap into a mutable one
			Bitmap bmp;
			// Without a work bitmap, nothing is saved.
			if (activity.workBitmap != null) {
				bmp = activity.workBitmap.copy(Bitmap.Config.ARGB_8888, true);
			} else {
				return;
			}

			new MainActivity.SaveImageTask(activity).execute(bmp);
		}
	}
}
