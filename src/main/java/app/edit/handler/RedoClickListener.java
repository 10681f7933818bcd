/*
 * Re-applies the last undone stroke. It moves the last entry of each of the four redo lists back
 * onto the matching stroke list, then redraws the paths.
 */
package app.edit.handler;

import android.view.View;

import com.zenlavo.auto.removebg.edit.MainActivity;

public class RedoClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public RedoClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Acts only when touchState is 0.
		if (activity.touchState == 0) {
			activity.pointInside = false;
			int size = activity.redoPaths.size();
			if (size != 0) {
				// size is read from redoPaths but indexes all four redo lists, so those lists must
				// stay the same length.
				if (size == 1) {
					// Redoing the only remaining entry empties the list, so redo is disabled.
					activity.redoBtn.setEnabled(false);
				}
				activity.pointHistory.add(activity.redoPoints.remove(size - 1));
				activity.paths.add(activity.redoPaths.remove(size - 1));
				activity.strokeModes.add(activity.redoModes.remove(size - 1));
				activity.strokeWidths.add(activity.redoWidths.remove(size - 1));
				if (!activity.undoBtn.isEnabled()) {
					activity.undoBtn.setEnabled(true);
				}
				activity.redrawPaths(false);
			}
		}
	}
}
