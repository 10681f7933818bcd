/*
 * Enters draw mode (2) on MainActivity. It shows the width controls, turns off panning in both
 * image views, highlights button 2 and sets the brush view to mode 1. When coming from another
 * mode, it also repaints workCanvas as a tinted preview.
 */
package app.edit.handler;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.zenlavo.auto.removebg.edit.MainActivity;

public class ShowDrawClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public ShowDrawClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.widthContainer.setVisibility(View.VISIBLE);

		// The overlay is only drawn when switching in from another mode.
		Bitmap wb;
		if (activity.editMode != 2) {
			if (activity.workBitmap != null) {
				// workBitmap is copied before workCanvas is painted on, and the copy is drawn
				// last, on top.
				wb = activity.workBitmap.copy(activity.workBitmap.getConfig(), false);
			} else {
				return;
			}
			// The layers from the bottom are blurredBitmap, a red tint with alpha 150, and then
			// the copy. Areas where the copy is transparent therefore show the tinted blur.
			activity.workCanvas.drawBitmap(activity.blurredBitmap,
					0, 0, null);
			activity.workCanvas.drawColor(Color.argb(150, 255, 0, 20));
			activity.workCanvas.drawBitmap(wb, 0, 0, null);
		}

		activity.drawingImageView.setPan(false);
		activity.blurImageView.setPan(false);
		activity.panEnabled = false;
		activity.editMode = 2;
		activity.highlightModeButton(2);
		activity.brushView.setMode(1);
		activity.brushView.invalidate();
	}
}
