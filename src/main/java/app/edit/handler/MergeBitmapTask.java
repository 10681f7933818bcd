/*
 * Runnable that cuts AdvanceEditActivity.originalBitmap to the shape of two outline masks from
 * createOutlineBitmaps, at the size of the given bitmap. It stores the result in bitmaps[0], or
 * null if it runs out of memory. It then dismisses progress, unless the activity is finishing or
 * destroyed.
 */
package app.edit.handler;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.zenlavo.auto.removebg.edit.AdvanceEditActivity;

public class MergeBitmapTask implements Runnable {

	public final AdvanceEditActivity activity;
	public final Bitmap[] bitmaps;
	public final Bitmap bitmap;
	public final int index;
	public final ProgressDialog progress;

	public MergeBitmapTask(AdvanceEditActivity activity, Bitmap[] bitmaps, Bitmap bitmap, int index, ProgressDialog progress) {
		this.activity = activity;
		this.bitmaps = bitmaps;
		this.bitmap = bitmap;
		this.index = index;
		this.progress = progress;
	}

	@Override
	public void run() {
		Bitmap result;
		try {
			Bitmap bitmapImage = Bitmap.createBitmap(
					bitmap.getWidth(),
					bitmap.getHeight(),
					bitmap.getConfig());
			// The original is scaled to the exact size of bitmap without filtering, so it lines up
			// pixel for pixel with both masks.
			Bitmap bitmapBG = Bitmap.createScaledBitmap(
					activity.originalBitmap,
					bitmap.getWidth(),
					bitmap.getHeight(),
					false);
			Bitmap[] bitmapOutline = activity.createOutlineBitmaps(bitmap, index);

			// clip the background to the second outline mask
			Canvas mCanvas = new Canvas();
			mCanvas.setBitmap(bitmapImage);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			// Mask 1 is drawn first. SRC_IN then keeps the background only where that mask has
			// alpha, scaled by the mask's alpha.
			mCanvas.drawBitmap(bitmapOutline[1], 0, 0, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			mCanvas.drawBitmap(bitmapBG, 0, 0, paint);

			// clip that result to the first outline mask
			result = Bitmap.createBitmap(
					bitmap.getWidth(),
					bitmap.getHeight(),
					bitmap.getConfig());
			mCanvas = new Canvas();
			mCanvas.setBitmap(result);
			paint = new Paint();
			paint.setAntiAlias(true);
			// In the second pass, mask 0 cuts the masked background again, so the result shows the
			// original only where both masks cover it.
			mCanvas.drawBitmap(bitmapOutline[0], 0, 0, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			mCanvas.drawBitmap(bitmapImage, 0, 0, paint);

			// The masks are recycled only on success; after an OutOfMemoryError they are simply
			// left unreferenced.
			bitmapOutline[0].recycle();
			bitmapOutline[1].recycle();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			result = null;
		}
		// The slot is written before the activity checks, so it is filled even when progress is
		// not dismissed.
		bitmaps[0] = result;

		// A finishing or destroyed activity skips the dismiss, so this task fires no dismiss
		// callback in that case.
		if(activity.isFinishing()) {
			return;
		}
		if (activity.isDestroyed()) {
			return;
		}
		progress.dismiss();
	}
}
