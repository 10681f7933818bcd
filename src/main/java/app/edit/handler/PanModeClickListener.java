/*
 * Switches MainActivity to pan mode. Only drawingImageView pans, panEnabled is set, mode button 3
 * is highlighted, and the brush view is set to mode 0 and redrawn. Unlike undo and redo, it does
 * not check touchState.
 */
package app.edit.handler;

import android.view.View;

import com.zenlavo.auto.removebg.edit.MainActivity;

public class PanModeClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public PanModeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.drawingImageView.setPan(true);
		activity.blurImageView.setPan(false);
		activity.panEnabled = true;
		activity.highlightModeButton(3);
		activity.brushView.setMode(0);
		activity.brushView.invalidate();
	}
}
