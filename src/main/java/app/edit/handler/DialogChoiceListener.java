/*
 * Handles the three-item choice dialog of AdvanceEditActivity. Every item saves the same bitmap
 * through saveWithProgress; the items differ only in the boolean flag passed and in the value
 * given to isProcessing.
 */
package app.edit.handler;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.zenlavo.auto.removebg.edit.AdvanceEditActivity;

public class DialogChoiceListener implements DialogInterface.OnClickListener {

	public final AdvanceEditActivity activity;
	public final Bitmap bitmap;

	public DialogChoiceListener(AdvanceEditActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other value of which, such as a button index, does nothing.
		switch (which) {
			case 0:
				activity.isProcessing = false;
				AdvanceEditActivity.saveWithProgress(activity, true, bitmap);
				break;
			case 1:
				activity.isProcessing = false;
				AdvanceEditActivity.saveWithProgress(activity, false, bitmap);
				break;
			// Item 2 saves like item 0 but sets isProcessing, so AdvanceDismissListener opens
			// AddBackgroundActivity instead of broadcasting the path.
			case 2:
				activity.isProcessing = true;
				AdvanceEditActivity.saveWithProgress(activity, true, bitmap);
				break;
		}
	}
}
