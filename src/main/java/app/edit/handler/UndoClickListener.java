/*
 * Undoes the last stroke. It moves the last entry of each of the four stroke lists onto the
 * matching redo list, then redraws the paths. It acts only when touchState is 0.
 */
package app.edit.handler;

import android.view.View;

import com.zenlavo.auto.removebg.edit.MainActivity;

public class UndoClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public UndoClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.touchState == 0) {
			activity.pointInside = false;
			// size is read from paths but indexes all four stroke lists, so those lists must stay
			// the same length.
			int size = activity.paths.size();
			if (size != 0) {
				if (size == 1) {
					// Undoing the only stroke leaves nothing to undo, so the undo button is
					// disabled.
					activity.undoBtn.setEnabled(false);
				}
				activity.redoPoints.add(activity.pointHistory.remove(size - 1));
				activity.redoPaths.add(activity.paths.remove(size - 1));
				activity.redoModes.add(activity.strokeModes.remove(size - 1));
				activity.redoWidths.add(activity.strokeWidths.remove(size - 1));
				// Redo is enabled as soon as there is something to redo.
				if (!activity.redoBtn.isEnabled()) {
					activity.redoBtn.setEnabled(true);
				}
				activity.redrawPaths(false);
			}
		}
	}
}
