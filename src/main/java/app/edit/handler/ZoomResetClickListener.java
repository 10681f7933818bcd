/*
 * Resets the zoom of drawingImageView and blurImageView together when touchState is 0. Clicks at
 * any other touchState are ignored.
 */
package app.edit.handler;

import android.view.View;

import com.zenlavo.auto.removebg.edit.MainActivity;

public class ZoomResetClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public ZoomResetClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.touchState == 0) {
			activity.drawingImageView.resetZoom();
			activity.blurImageView.resetZoom();
		}
	}
}
