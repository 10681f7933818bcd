/*
 * Runnable that erases a region of MainActivity.workBitmap. Starting at the activity's seed point,
 * it makes every connected pixel that colorsClose matches to the seed color transparent, and it
 * records each cleared pixel in currentPoints. If pointInside is still set afterwards, it commits
 * the stroke and updates the undo and redo buttons. About 100 ms later, ResetViewsTask dismisses
 * the progress and makes the window touchable again. It creates a Handler on the running thread,
 * so that thread needs a Looper.
 */
package app.edit.handler;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.zenlavo.auto.removebg.edit.MainActivity;

import java.util.LinkedList;

public class FloodFillTask implements Runnable {

	public final MainActivity activity;

	public FloodFillTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Bitmap bitmap = activity.workBitmap;
		Point seed = new Point(activity.seedX, activity.seedY);
		int targetColor = activity.workBitmap.getPixel(activity.seedX, activity.seedY);
		// A seed pixel that is already 0 (the value the fill writes) has nothing to clear, so
		// pointInside is cleared and no stroke is committed below.
		if (targetColor == 0) {
			activity.pointInside = false;
		} else {
			// Scanline flood fill: clears every connected pixel matching the seed color.
			LinkedList<Point> queue = new LinkedList<>();
			queue.add(seed);
			while (queue.size() > 0) {
				Point point = queue.poll();
				// A point can be queued more than once before it is filled; this recheck skips
				// points that were already cleared.
				if (activity.colorsClose(bitmap.getPixel(point.x, point.y), targetColor)) {
					// right starts one column past the seed. The left loop fills the seed pixel
					// and walks left, and the right loop continues to the right.
					Point right = new Point(point.x + 1, point.y);
					while (point.x >= 0 && activity.colorsClose(bitmap.getPixel(point.x, point.y), targetColor)) {
						bitmap.setPixel(point.x, point.y, 0);
						activity.currentPoints.add(new Point(point.x, point.y));
						// Each filled pixel queues its matching neighbours above and below, so the
						// fill spreads row by row. The y checks keep getPixel inside the bitmap.
						if (point.y > 0 && activity.colorsClose(bitmap.getPixel(point.x, point.y - 1), targetColor)) {
							queue.add(new Point(point.x, point.y - 1));
						}
						if (point.y < bitmap.getHeight() - 1 && activity.colorsClose(bitmap.getPixel(point.x, point.y + 1), targetColor)) {
							queue.add(new Point(point.x, point.y + 1));
						}
						point.x--;
					}
					while (right.x < bitmap.getWidth() && activity.colorsClose(bitmap.getPixel(right.x, right.y), targetColor)) {
						bitmap.setPixel(right.x, right.y, 0);
						activity.currentPoints.add(new Point(right.x, right.y));
						if (right.y > 0 && activity.colorsClose(bitmap.getPixel(right.x, right.y - 1), targetColor)) {
							queue.add(new Point(right.x, right.y - 1));
						}
						if (right.y < bitmap.getHeight() - 1 && activity.colorsClose(bitmap.getPixel(right.x, right.y + 1), targetColor)) {
							queue.add(new Point(right.x, right.y + 1));
						}
						right.x++;
					}
				}
			}
		}
		// pointInside decides whether the cleared pixels become an undoable stroke. A new stroke
		// enables undo and disables redo.
		if (activity.pointInside) {
			activity.commitStroke();
			activity.drawingImageView.invalidate();
			activity.undoBtn.setEnabled(true);
			activity.redoBtn.setEnabled(false);
		}

		// ResetViewsTask is posted to run 100 ms later on this thread's Looper.
		new Handler().postDelayed(new ResetViewsTask(), 100L);
	}

	/**
	 * Ends the busy state: it dismisses the progress, shows the threshold controls again in edit
	 * mode 4, re-enables the threshold seek bar and clears FLAG_NOT_TOUCHABLE so the window
	 * accepts touches.
	 */
	public class ResetViewsTask implements Runnable {

		@Override
		public void run() {
			MainActivity.dismissProgress(activity);
			if (activity.editMode == 4) {
				activity.thresholdContainer.setVisibility(View.VISIBLE);
			}
			activity.thresholdSeekBar.setEnabled(true);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
	}
}
