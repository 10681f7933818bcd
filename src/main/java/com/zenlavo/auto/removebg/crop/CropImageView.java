/*
 * Lays a bitmap into the view with its aspect ratio kept and lets the user shape a crop rectangle
 * over it. layoutImage runs on setImageBitmap and on size changes, and resets the crop to the
 * whole picture. onTouchEvent picks a drag mode on touch down, then moves one corner through
 * dragCorner or shifts the whole rectangle, keeping it inside imageRect. onDraw paints the
 * picture, darkens what lies outside the crop and draws the frame and handles. getCroppedImage
 * maps the view-space crop back to bitmap pixels, so imageRect and cropRect must share view
 * coordinates.
 */
package com.zenlavo.auto.removebg.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop rectangle over it. The user drags the
 * rectangle by its corners or moves it from inside; it stays on the picture. getCroppedImage()
 * returns the part of the picture under the rectangle.
 */
public class CropImageView extends View {

    public Bitmap bitmap;
    /** Where the picture is drawn, in view pixels. */
    public RectF imageRect = new RectF();
    /** The crop rectangle, in view pixels. */
    public RectF cropRect = new RectF();

    /**
     * Drag modes: 0 to 3 name the corner being dragged, in the order cornerX and cornerY use; MOVE
     * shifts the whole rectangle and NONE ignores the gesture.
     */
    private static final int NONE = -1, MOVE = 4;
    private int dragMode = NONE;
    private float lastX, lastY;
    /**
     * All three are view pixels derived from density-independent sizes in the constructor;
     * touchRadius is wider than the drawn handle, so corners are easier to grab.
     */
    private final float handleRadius, touchRadius, minSize;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // On a density-3 screen the handles have a 24 px radius, grab within 72 px, and the crop
        // cannot shrink below 96 px.
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 8 * density;
        touchRadius = 24 * density;
        minSize = 32 * density;
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(0xFFFF4081);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /** Fits the picture into the view (inside the handles' margin); the crop covers all of it. */
    private void layoutImage() {
        // Before the first layout the view has no size, so nothing is fitted yet; onSizeChanged
        // runs this again once the size is known.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The box leaves a handleRadius margin on every side so handles on the picture's edges are
        // not clipped. A 1000 by 500 bitmap in a 548 by 548 view with 24 px handles gets min(0.5,
        // 1.0) = 0.5 and is drawn 500 by 250, centred.
        float boxW = getWidth() - 2 * handleRadius, boxH = getHeight() - 2 * handleRadius;
        float scale = Math.min(boxW / bitmap.getWidth(), boxH / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        // Any earlier crop is dropped whenever the picture or the view size changes.
        cropRect.set(imageRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        // With EVEN_ODD the two rectangles cancel where they overlap, so only the picture outside
        // the crop is darkened.
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(imageRect, Path.Direction.CW);
        shade.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(cropRect, framePaint);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(cornerX(i), cornerY(i), handleRadius, handlePaint);
        }
    }

    // Corners 0..3: top-left, top-right, bottom-right, bottom-left.
    private float cornerX(int i) {
        return i == 0 || i == 3 ? cropRect.left : cropRect.right;
    }

    private float cornerY(int i) {
        return i < 2 ? cropRect.top : cropRect.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are tested before the inside, so a touch near a corner resizes rather
                // than moves; the first corner within reach wins.
                dragMode = NONE;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - cornerX(i), y - cornerY(i)) <= touchRadius) {
                        dragMode = i;
                        break;
                    }
                }
                if (dragMode == NONE && cropRect.contains(x, y)) {
                    dragMode = MOVE;
                }
                lastX = x;
                lastY = y;
                // Returning false for a touch outside the crop means this view gets no later
                // events of that gesture.
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == MOVE) {
                    // Each delta is clamped so no edge passes the picture: with imageRect.left 10
                    // and cropRect.left 30, a 50 px drag to the left becomes max(-20, -50) = -20
                    // and the crop stops on the edge.
                    float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, x - lastX));
                    float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, y - lastY));
                    cropRect.offset(dx, dy);
                } else if (dragMode != NONE) {
                    dragCorner(dragMode, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                return true;
            default:
                return true;
        }
    }

    /** Moves one corner to (x, y), kept on the picture and at least minSize from the others. */
    private void dragCorner(int corner, float x, float y) {
        // On a picture drawn smaller than minSize, the limit falls to its shorter side so the
        // clamps below stay consistent.
        float min = Math.min(minSize, Math.min(imageRect.width(), imageRect.height()));
        if (corner == 0 || corner == 3) {
            // The moved edge stays at least min from the opposite one and inside imageRect: with
            // right at 400 and min 96, dragging the left corner to 350 leaves left at 304.
            cropRect.left = Math.max(imageRect.left, Math.min(x, cropRect.right - min));
        } else {
            cropRect.right = Math.min(imageRect.right, Math.max(x, cropRect.left + min));
        }
        if (corner < 2) {
            cropRect.top = Math.max(imageRect.top, Math.min(y, cropRect.bottom - min));
        } else {
            cropRect.bottom = Math.min(imageRect.bottom, Math.max(y, cropRect.top + min));
        }
    }

    /** The part of the picture under the crop rectangle, or null without a picture. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.isEmpty()) {
            return bitmap;
        }
        // One factor serves both axes because layoutImage scales uniformly: a 2000 px wide bitmap
        // drawn 500 px wide gives 4, so a crop edge 50 view px inside the picture lands at bitmap
        // x 200.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        int right = Math.min(bitmap.getWidth(), Math.round((cropRect.right - imageRect.left) * scale));
        int bottom = Math.min(bitmap.getHeight(), Math.round((cropRect.bottom - imageRect.top) * scale));
        // Rounding can make a side zero, which createBitmap rejects, so each side is at least one
        // pixel.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }
}
