/*
 * Snapshots a layout into a bitmap, trims it to its non-transparent area and stores the result in
 * activity.cutoutBitmap. It then dismisses the activity's progress dialog on every path. It
 * sleeps, so it is meant for a worker thread. SaveImageOnDismissListener, also shown, reads
 * cutoutBitmap when a dialog closes and acts only when it is non-null.
 */
package app.edit.handler;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

public class CropLayoutTask implements Runnable {
    public final AddBackgroundActivity activity;
    public final RelativeLayout layout;

    public CropLayoutTask(AddBackgroundActivity addBackgroundActivity, RelativeLayout relativeLayout) {
        this.activity = addBackgroundActivity;
        this.layout = relativeLayout;
    }

    /**
     * The progress dialog is dismissed whether or not the crop succeeds; a failed capture or crop
     * leaves cutoutBitmap null, so nothing is saved.
     */
    @Override
    public void run() {
        try {
            layout.setDrawingCacheEnabled(true);
            // Copies the drawing cache, because turning the cache off on the next line destroys
            // the cached bitmap.
            activity.cutoutBitmap = Bitmap.createBitmap(layout.getDrawingCache());
            layout.setDrawingCacheEnabled(false);
            activity.cutoutBitmap = cropImage(activity.cutoutBitmap);
            // Holds this thread for one second before the dialog is dismissed.
            Thread.sleep(1000);
        } catch (Error | Exception e) {
            e.printStackTrace();
            activity.cutoutBitmap = null;
        }
        activity.progressDialog.dismiss();

    }

    // crops the bitmap to the bounds of its non-transparent pixels
    private Bitmap cropImage(Bitmap srcBitmap) {
        if (srcBitmap != null) {
            // Bounds start inverted, with left and top past the far edge and right and bottom at
            // -1, so the first visible pixel sets all four.
            int left = srcBitmap.getWidth();
            int top = srcBitmap.getHeight();
            int right = -1;
            int bottom = -1;
            for (int i = 0; i < srcBitmap.getHeight(); i++) {
                for (int j = 0; j < srcBitmap.getWidth(); j++) {
                    // Takes the alpha byte from the ARGB int. Any nonzero alpha counts, so even a
                    // pixel with alpha 1 widens the box.
                    if (((srcBitmap.getPixel(j, i) >> 24) & 255) > 0) {
                        if (j < left) {
                            left = j;
                        }
                        if (j > right) {
                            right = j;
                        }
                        if (i < top) {
                            top = i;
                        }
                        if (i > bottom) {
                            bottom = i;
                        }
                    }
                }
            }
            // Bounds that are still inverted mean no pixel had any alpha, so a fully transparent
            // snapshot yields null.
            if (right < left || bottom < top) {
                return null;
            }
            // Bounds are inclusive. For example, visible pixels in columns 10 to 19 and rows 5 to
            // 7 give a 10 by 3 crop starting at (10, 5).
            return Bitmap.createBitmap(srcBitmap, left, top, right - left + 1, bottom - top + 1);

        }
        return null;
    }

}
