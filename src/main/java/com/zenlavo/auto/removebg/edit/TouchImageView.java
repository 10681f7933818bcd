/*
 * Keeps one Matrix as the single record of the image's placement. resetZoom fits and centres the
 * drawable, and onTouchEvent post-multiplies pans and pinch zooms onto the matrix before each
 * setImageMatrix, clamping zoom between fitScale and MAX_ZOOM times it. The loupe state (bitmap,
 * radius and ShaderView) is set through setters. updateMagnifier draws it with a BitmapShader
 * whose matrix maps a chosen image point to the loupe centre.
 */
package com.zenlavo.auto.removebg.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the work bitmap fitted into the view. With pan on, one finger drags it; two fingers pinch
 * zoom and drag it whether pan is on or not. The image matrix maps image pixels to view pixels:
 * a view point p is image point (p - getTransForm()) / getCurrentZoom().
 */
public class TouchImageView extends AppCompatImageView {
    /** The loupe shows the image this many times larger than the view does. */
    public static final float MAGNIFY = 2f;
    /** Zoom stays between the fitted scale and this many times it. */
    public static final float MAX_ZOOM = 8f;

    public Matrix imageMatrix = new Matrix();
    public boolean panEnabled;
    /**
     * pinching is true from the second finger down until any finger lifts; lastX and lastY hold
     * the last single-finger point or the last two-finger midpoint.
     */
    public boolean pinching;
    public float lastX, lastY;
    public float lastSpacing;
    public float fitScale = 1f;
    /**
     * The size last fitted, so setImageBitmap can tell a new picture from an edited one; -1 means
     * nothing has been fitted yet.
     */
    public int fittedWidth = -1, fittedHeight = -1;
    public Bitmap bitmap;
    public ShaderView shaderView;
    /** The brush diameter in view pixels. */
    public float radius;
    public int offset;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setPan(boolean pan) {
        panEnabled = pan;
    }

    public float getCurrentZoom() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // The code here applies only uniform scales and translations, so MSCALE_X is the zoom.
        return values[Matrix.MSCALE_X];
    }

    /** The image's translation in the view. */
    public PointF getTransForm() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    /** Fits the image into the view again, centred. */
    public void resetZoom() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        // A 2000 by 1000 drawable in a 1080 by 1920 view gets min(0.54, 1.92) = 0.54, shows as
        // 1080 by 540, and is shifted down by (1920 - 540) / 2 = 690.
        fitScale = Math.min((float) getWidth() / w, (float) getHeight() / h);
        imageMatrix.setScale(fitScale, fitScale);
        imageMatrix.postTranslate((getWidth() - w * fitScale) / 2f, (getHeight() - h * fitScale) / 2f);
        fittedWidth = w;
        fittedHeight = h;
        setImageMatrix(imageMatrix);
    }

    /** A picture of another size is fitted; one of the same size keeps the current zoom. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Because fittedWidth starts at -1, the first bitmap is fitted; if the view has no size
        // yet, onSizeChanged fits it later.
        if (bm != null && (bm.getWidth() != fittedWidth || bm.getHeight() != fittedHeight)) {
            resetZoom();
        }
        // Reapplied in every case so the new drawable takes the stored matrix.
        setImageMatrix(imageMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts as a pan from the touch point.
                pinching = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third is ignored, and moves use
                // pointers 0 and 1.
                if (event.getPointerCount() == 2) {
                    pinching = true;
                    lastSpacing = spacing(event);
                    lastX = (event.getX(0) + event.getX(1)) / 2f;
                    lastY = (event.getY(0) + event.getY(1)) / 2f;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2f;
                    float midY = (event.getY(0) + event.getY(1)) / 2f;
                    float spacing = spacing(event);
                    float zoom = getCurrentZoom();
                    // A zero starting spacing, with both fingers on one spot, would divide by
                    // zero, so the factor is then 1.
                    float factor = lastSpacing > 0 ? spacing / lastSpacing : 1f;
                    // With fitScale 0.5 the zoom stays between 0.5 and 4: at zoom 3 with the
                    // fingers spreading from 100 to 200 px, 6 is cut to 4 and the step scales by 4
                    // / 3.
                    float newZoom = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, zoom * factor));
                    // The drag by the midpoint's movement comes first, then the scale about the
                    // new midpoint, so the point under the fingers stays under them.
                    imageMatrix.postTranslate(midX - lastX, midY - lastY);
                    imageMatrix.postScale(newZoom / zoom, newZoom / zoom, midX, midY);
                    lastSpacing = spacing;
                    lastX = midX;
                    lastY = midY;
                    setImageMatrix(imageMatrix);
                } else if (panEnabled && !pinching) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    setImageMatrix(imageMatrix);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any lift ends the pinch; with fingers left, a pan resumes from one of them
                // instead of jumping from the old midpoint.
                pinching = false;
                // The finger left down carries the drag on from where it is.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                // On the final ACTION_UP only one pointer remains, so the stored point is left as
                // it was.
                if (event.getPointerCount() > 1) {
                    lastX = event.getX(keep);
                    lastY = event.getY(keep);
                }
                break;
        }
        // Every event is consumed so later events of the gesture keep arriving.
        return true;
    }

    public float spacing(MotionEvent event) {
        // The distance between pointers 0 and 1; it needs at least two pointers.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** The bitmap the loupe shows. */
    public void setBitmap(Bitmap bm) {
        bitmap = bm;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setShaderView(ShaderView view) {
        shaderView = view;
    }

    /**
     * Shows the loupe centred on image point (x, y) while show is set, on the side away from the
     * finger at (rawX, rawY); hides it otherwise.
     */
    public void updateMagnifier(int x, int y, float rawX, float rawY, boolean show) {
        if (shaderView == null) {
            return;
        }
        // Hiding only clears isEnabled and redraws, and a recycled bitmap is never handed to a
        // shader.
        if (!show || bitmap == null || bitmap.isRecycled()) {
            shaderView.isEnabled = false;
            shaderView.invalidate();
            return;
        }
        // A finger on the right half puts the loupe at the left edge, and the reverse, halfSize
        // from the edge.
        shaderView.isLeftSide = rawX > shaderView.screenWidth / 2f;
        float centerX = shaderView.isLeftSide ? shaderView.halfSize : shaderView.screenWidth - shaderView.halfSize;
        // x and y are bitmap pixels drawn at the view zoom times MAGNIFY: at zoom 0.5 the scale is
        // 1, and point (300, 200) moves to the loupe centre by translating centerX - 300 and
        // halfSize - 200.
        float scale = getCurrentZoom() * MAGNIFY;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(centerX - x * scale, shaderView.halfSize - y * scale);
        // CLAMP repeats the edge pixels where the loupe reaches past the bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        shaderView.circlePaint = paint;
        // The brush diameter is halved to a radius and magnified like the picture.
        shaderView.radius = radius / 2f * MAGNIFY;
        shaderView.isEnabled = true;
        shaderView.invalidate();
    }
}
