/*
 * Wraps a bitmap as a sticker whose size is the bitmap's size. It draws the bitmap at its own
 * origin under the matrix the base class has applied, with the sticker's alpha and bitmap
 * filtering for scaled or turned drawing.
 */
package app.photo.core.ui.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A picture sticker.
 */
public class ImageSticker extends Sticker {
    public Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ImageSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
