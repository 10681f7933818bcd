/*
 * When the progress dialog closes, takes the bitmap left in bitmaps[0]. If the activity is still
 * alive and the bitmap is usable, it becomes AdvanceEditActivity's currentBitmap and Glide shows
 * it in mainImageView.
 */
package app.edit.handler;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.zenlavo.auto.removebg.edit.AdvanceEditActivity;

public class ResultDismissListener implements DialogInterface.OnDismissListener {

	public final AdvanceEditActivity activity;
	public final Bitmap[] bitmaps;

	public ResultDismissListener(AdvanceEditActivity activity, Bitmap[] bitmaps) {
		this.activity = activity;
		this.bitmaps = bitmaps;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Bitmap bitmap = bitmaps[0];
		if(activity.isFinishing()) {
			return;
		}
		if (activity.isDestroyed()) {
			return;
		}
		// A null or recycled bitmap leaves currentBitmap and the image view unchanged.
		if (bitmap != null && !bitmap.isRecycled()) {
			activity.currentBitmap = bitmap;
			Glide.with(activity)
					.asBitmap()
					.load(bitmap)
					.into(activity.mainImageView);
		}
	}
}
