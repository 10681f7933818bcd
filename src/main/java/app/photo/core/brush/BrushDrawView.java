/*
 * Keeps an off-screen bitmap the size of the view, paints strokes into it as straight segments
 * from the last touch point to the current one, and shows the bitmap in onDraw. Touch is only
 * taken while active is set. The mode, sizes, colour and magic brush are read afresh for every
 * segment, so a setter change affects the next segment drawn.
 */
package app.photo.core.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.photo.core.ui.widget.brush.ThumbnailAdapter;

/**
 * The layer drawn over the picture. While active, touches paint on it (mode 2) or erase what was
 * painted with the current magic brush's tip (mode 3).
 */
public class BrushDrawView extends View {
    public static final int MODE_BRUSH = 2;
    public static final int MODE_ERASE = 3;

    public int drawMode = MODE_BRUSH;
    public boolean active;
    public float brushSize = 30;
    public float eraserSize = 30;
    public int brushColor = ThumbnailAdapter.COLORS[0];
    public MagicBrush magicBrush;
    public Bitmap layer;
    private Canvas layerCanvas;
    private boolean stroking;
    private float lastX, lastY;

    public BrushDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size leaves the old bitmap in place; otherwise the old content is stretched to
        // fill the new bitmap, so marks keep their place relative to the view's edges.
        if (w > 0 && h > 0) {
            Bitmap old = layer;
            layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
            if (old != null) {
                layerCanvas.drawBitmap(old, null, new android.graphics.Rect(0, 0, w, h), null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!active || layer == null) {
            // Returning false lets touches pass on to whatever lies under the layer while drawing
            // is off.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroking = true;
                lastX = x;
                lastY = y;
                // The last point equals this point, so the round cap draws a single dot where the
                // finger lands.
                drawSegment(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (stroking) {
                    drawSegment(x, y);
                }
                break;
            default:
                // A lift, a cancel and any extra finger all end the stroke; further moves draw
                // nothing until the next first finger down.
                finishStroke();
        }
        return true;
    }

    private void drawSegment(float x, float y) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (drawMode == MODE_ERASE) {
            // CLEAR wipes the pixels under the stroke back to transparent, and the blur mask
            // softens the edge of that wipe.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setStrokeWidth(eraserSize);
            if (magicBrush != null && magicBrush.blurRadius > 0) {
                paint.setMaskFilter(new BlurMaskFilter(magicBrush.blurRadius, BlurMaskFilter.Blur.NORMAL));
            }
        } else {
            paint.setColor(brushColor);
            paint.setStrokeWidth(brushSize);
        }
        layerCanvas.drawLine(lastX, lastY, x, y, paint);
        lastX = x;
        lastY = y;
        invalidate();
    }

    /** Ends the stroke in progress; the next touch starts a new one. */
    public void finishStroke() {
        stroking = false;
    }

    public void setDrawMode(int mode) {
        drawMode = mode;
    }

    public void setBrushSize(float size) {
        brushSize = size;
    }

    public void setBrushEraserSize(float size) {
        eraserSize = size;
    }

    public void setBrushColor(int color) {
        brushColor = color;
    }

    public void setCurrentMagicBrush(MagicBrush brush) {
        magicBrush = brush;
    }
}
