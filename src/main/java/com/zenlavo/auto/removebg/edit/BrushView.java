/*
 * Draws an editing cursor over its image in one of several modes, held in mode: 0 draws nothing, 1
 * a ring, 2 and 3 a cross. The ring and the cross sit offsetY above the point (centerX, centerY),
 * so the mark is not hidden under the finger. A small red dot marks that point itself. Mode 3 also
 * strokes strokePath in the same yellow. Callers move the cursor by writing the public fields and
 * choose the shape with setMode.
 */
package com.zenlavo.auto.removebg.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class BrushView extends ImageView {
    public float centerX;
    public float centerY;
    public float crossHalfSize;
    public float offsetY;
    public float dotRadius;
    public float circleRadius;
    /**
     * displayMetrics.density is cut to an int, so a density of 2.75 gives 2 and every size below
     * is scaled by 2.
     */
    public int density;
    public int mode = 1;
    public int MODE_CROSS_OFFSET = 3;
    public int MODE_CIRCLE = 1;
    public int MODE_CROSS = 2;
    /**
     * The alpha of every yellow paint; the red dot stays fully opaque at 255.
     */
    public int alpha = 200;
    public final float fixedOffsetY;
    public Path strokePath;
    public DisplayMetrics displayMetrics;

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayMetrics = getResources().getDisplayMetrics();
        density = (int) displayMetrics.density;
        // With density 2 the point starts at (332, 400) and offsetY is 200, so the ring is centred
        // at (332, 200) with radius 66.
        centerX = 166 * density;
        centerY = 200 * density;
        crossHalfSize = 33 * density;
        strokePath = new Path();
        offsetY = 100 * density;
        dotRadius = 3 * density;
        fixedOffsetY = 66 * density;
        circleRadius = 33 * density;
    }
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any mode other than 0 draws something; mode 0 only fills with transparent, which leaves
        // the image unchanged.
        if (mode != 0) {
            Paint paint;

            if (mode == MODE_CROSS_OFFSET) {
                paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 255, 0));
                paint.setStrokeWidth(density * 3);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(strokePath, paint);
            }

            // The dot is skipped only when offsetY is 0 or below, and mode is not 2.
            if (offsetY > 0 || this.mode == MODE_CROSS) {
                paint = new Paint();
                paint.setColor(Color.argb(255, 255, 0, 0));
                paint.setAntiAlias(true);
                // Vẽ Circle
                canvas.drawCircle(centerX, centerY, dotRadius, paint);
            }

            if (mode == MODE_CIRCLE) {
                paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 255, 0));
                paint.setAntiAlias(true);
                paint.setStrokeWidth(density * 3);
                paint.setStyle(Paint.Style.STROKE);
                // Vẽ Circle
                canvas.drawCircle(centerX, centerY - offsetY, circleRadius, paint);
            } else if (mode == MODE_CROSS_OFFSET) {
                paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 255, 0));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density * 4);
                paint.setAntiAlias(true);
                // This later setStrokeWidth replaces the one above, so the cross lines are density
                // pixels wide.
                paint.setStrokeWidth(density * 1);

                // Vẽ Cross
                // The arms span 2 * crossHalfSize and meet offsetY above the dot. With density 2
                // each arm is 132 px.
                canvas.drawLine(centerX - crossHalfSize, centerY - offsetY, centerX + crossHalfSize, centerY - offsetY, paint);
                canvas.drawLine(centerX, centerY - crossHalfSize - offsetY, centerX, centerY + crossHalfSize - offsetY, paint);
            } else if (mode == MODE_CROSS) {
                paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 255, 0));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density * 4);
                paint.setAntiAlias(true);
                paint.setStrokeWidth(density * 1);

                // Vẽ Cross
                // Same cross, but the height is always fixedOffsetY, whatever offsetY holds.
                canvas.drawLine(centerX - crossHalfSize, centerY - fixedOffsetY, centerX + crossHalfSize, centerY - fixedOffsetY, paint);
                canvas.drawLine(centerX, centerY - crossHalfSize - fixedOffsetY, centerX, centerY + crossHalfSize - fixedOffsetY, paint);
            }
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    /**
     * No redraw is requested here, so the new mode shows on the next invalidate.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
