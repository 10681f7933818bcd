/*
 * Draws a circular preview in a top corner of the screen while isEnabled and a circlePaint are
 * set. It draws MainActivity.maskBitmap, fills a circle with circlePaint, outlines the brush as a
 * ring or square of size radius, then lays frameBitmap on top. isLeftSide picks the left or right
 * corner, and the preview is viewSize pixels square.
 */
package com.zenlavo.auto.removebg.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import app.background.changer.core.util.BitmapLoader;

import net.branobex.bgchanger.R;

public class ShaderView extends AppCompatImageView {

    /**
     * Null until a caller sets it; while null, onDraw draws nothing beyond the base image.
     */
    public Paint circlePaint = null;
    public boolean isSquare = false;
    public boolean isEnabled = false;
    /**
     * Half the width of the brush outline, in pixels, measured from the preview centre.
     */
    public float radius;
    public int screenWidth;
    public int viewSize;
    public int halfSize;
    public boolean isLeftSide = false;
    public Paint ringPaint = null;
    public Bitmap frameBitmap;
    public Paint borderPaint = new Paint();

    /**
     * The context must be an Activity, because it is cast to one to read the screen width.
     */
    public ShaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // At density 3, viewSize is 450 and halfSize 225. On a 1080 px screen the right-side
        // preview starts at x 630, and its centre sits at (855, 225).
        viewSize = BitmapLoader.dpToPx(context, 150);
        halfSize = BitmapLoader.dpToPx(context, 75);

        borderPaint.setColor(Color.RED);
        borderPaint.setStrokeWidth((float) (BitmapLoader.dpToPx(getContext(), 1) * 1.5));

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(context.getResources().getColor(R.color.brush_color));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeJoin(Paint.Join.MITER);
        ringPaint.setStrokeWidth((float) (BitmapLoader.dpToPx(getContext(), 2) * 1.5));

        // The frame image is scaled once to the preview size, so each draw is a plain blit at the
        // corner.
        frameBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle1);
        frameBitmap = Bitmap.createScaledBitmap(frameBitmap, viewSize, viewSize, true);
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isEnabled && circlePaint != null) {
            // Read from a static field on every draw; while it is null the overlay is skipped.
            Bitmap bitmapToDraw = MainActivity.maskBitmap;
            if (bitmapToDraw == null) return; // Skip if the bitmap isn't available

            if (isLeftSide) {
                canvas.drawBitmap(bitmapToDraw, 0, 0, null);
                canvas.drawCircle(halfSize, halfSize, halfSize, circlePaint);
                // The square and the ring share one centre and extend radius from it, so both have
                // the same width.
                if (isSquare) {
                    canvas.drawRect(halfSize - radius, halfSize - radius, halfSize + radius, halfSize + radius, ringPaint);
                } else {
                    canvas.drawCircle(halfSize, halfSize, radius, ringPaint);
                }
                canvas.drawBitmap(frameBitmap, 0.0f, 0.0f, null);
            } else {
                // The right-side copy is shifted by screenWidth - viewSize, so the mask, circle,
                // outline and frame all stay aligned in that corner.
                canvas.drawBitmap(bitmapToDraw, screenWidth - viewSize, 0, null);
                canvas.drawCircle(screenWidth - halfSize, halfSize, halfSize, circlePaint);
                if (isSquare) {
                    canvas.drawRect(screenWidth - halfSize - radius, halfSize - radius, screenWidth - halfSize + radius, halfSize + radius, ringPaint);
                } else {
                    canvas.drawCircle(screenWidth - halfSize, halfSize, radius, ringPaint);
                }
                canvas.drawBitmap(frameBitmap, screenWidth - viewSize, 0.0f, null);
            }
        }
    }
}
