/*
 * Stacks an ImageView showing the picture and a BrushDrawView over the StickerView base, both
 * filling the view, and measures itself to the picture's aspect ratio. setImageSource must come
 * before setFilterIntensity or getFinalBitmap, because both read sourceBitmap. Filtering always
 * starts again from sourceBitmap and keeps its result in filteredBitmap, so repeated calls do not
 * stack. getFinalBitmap redraws the whole view into a bitmap of the source's pixel size.
 */
package net.branobex.bgchanger.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.photo.core.brush.BrushDrawView;
import app.photo.core.ui.sticker.StickerView;

/**
 * The sticker view holding the picture: the (filtered) picture, the brush layer over it and the
 * stickers over both. It takes the picture's aspect ratio within the space it is given.
 */
public class PhotoEditorView extends StickerView {
    /**
     * A row-major 4x5 colour matrix in the layout ColorMatrix expects: each of the first three
     * rows mixes red, green and blue into one output channel, and the last row passes alpha
     * through.
     */
    private static final float[] SEPIA = {
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0};

    public final ImageView imageView;
    public final BrushDrawView brushDrawView;
    public Bitmap sourceBitmap;
    public Bitmap filteredBitmap;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // FIT_XY does not distort here because onMeasure already gives the view the bitmap's
        // aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        brushDrawView = new BrushDrawView(context, null);
        addView(brushDrawView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageSource(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // The unfiltered picture serves as both source and shown result until a filter is applied.
        filteredBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (sourceBitmap != null) {
            int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
            // Fits the bitmap inside the offered size and measures to it exactly; e.g. a 2000x1000
            // picture offered 1080x1920 gives scale min(0.54, 1.92) = 0.54 and a 1080x540 view.
            // Without a bitmap the parent's measuring is used unchanged.
            float scale = Math.min(w / (float) sourceBitmap.getWidth(), h / (float) sourceBitmap.getHeight());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(sourceBitmap.getWidth() * scale), MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(sourceBitmap.getHeight() * scale), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Shows the picture with the sepia filter blended in at intensity (0 none, 1 full). */
    public void setFilterIntensity(float intensity) {
        float[] m = new float[20];
        float[] identity = new ColorMatrix().getArray();
        // Blends each entry linearly between identity and SEPIA; e.g. at 0.5 the red-from-red
        // entry is 1*0.5 + 0.393*0.5 = 0.6965 and red-from-green is 0*0.5 + 0.769*0.5 = 0.3845.
        for (int i = 0; i < 20; i++) {
            m[i] = identity[i] * (1 - intensity) + SEPIA[i] * intensity;
        }
        // A new bitmap is drawn from sourceBitmap on each call, so the intensity is absolute
        // rather than added to the previous result.
        Bitmap out = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(m)));
        new Canvas(out).drawBitmap(sourceBitmap, 0, 0, paint);
        filteredBitmap = out;
        imageView.setImageBitmap(out);
    }

    /** The picture with its strokes and stickers, at the picture's own size. */
    public Bitmap getFinalBitmap() {
        Bitmap out = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Scales the on-screen drawing to the source's pixel size; e.g. a 1080x540 view for a
        // 2000x1000 picture is drawn at about 1.85 in both directions.
        canvas.scale(out.getWidth() / (float) getWidth(), out.getHeight() / (float) getHeight());
        draw(canvas);
        return out;
    }
}
