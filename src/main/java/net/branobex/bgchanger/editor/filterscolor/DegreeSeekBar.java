/*
 * Keeps the value in degree and redraws a ruler that slides under the centred value text as it
 * changes. onTouchEvent turns sideways finger travel into whole-degree steps, clamps them to
 * ±MAX_DEGREE and reports through the listener; onDraw uses the same step width, so one step of
 * travel moves the ruler by one degree.
 */
package net.branobex.bgchanger.editor.filterscolor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler that picks a degree from -45 to 45 by dragging sideways, reporting to its
 * OnDegreeChangeListener.
 */
public class DegreeSeekBar extends View {

    /** Told when a drag starts, on each degree change and when it ends. */
    public interface OnDegreeChangeListener {
        /**
         * Empty defaults let a listener override only the calls it needs.
         */
        default void onScrollStart() {
        }

        default void onScroll(int degree) {
        }

        default void onScrollEnd() {
        }
    }

    public static final int MAX_DEGREE = 45;
    public int degree;
    public OnDegreeChangeListener listener;
    private float lastX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setDegreeChangeListener(OnDegreeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 91 slots, one per degree from -45 to 45, share the width; 910 px gives 10 px per degree.
        float step = getWidth() / (2f * MAX_DEGREE + 1);
        float mid = getWidth() / 2f;
        for (int d = -MAX_DEGREE; d <= MAX_DEGREE; d += 5) {
            float x = mid + (d - degree) * step;
            // Ticks fall every 5 degrees; multiples of 15, negatives included, reach further down.
            canvas.drawLine(x, getHeight() / 2f, x, getHeight() * (d % 15 == 0 ? 0.9f : 0.75f), paint);
        }
        canvas.drawText(degree + "°", mid, getHeight() / 2f - 4, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (listener != null) listener.onScrollStart();
                break;
            case MotionEvent.ACTION_MOVE:
                float step = getWidth() / (2f * MAX_DEGREE + 1);
                // Dragging left raises the degree. The cast truncates and lastX moves only after a
                // whole step, so slow moves add up; 25 px left at 10 px per step adds 2 and drops
                // the other 5 px.
                int change = (int) ((lastX - event.getX()) / step);
                if (change != 0) {
                    lastX = event.getX();
                    degree = Math.max(-MAX_DEGREE, Math.min(MAX_DEGREE, degree + change));
                    if (listener != null) listener.onScroll(degree);
                    invalidate();
                }
                break;
            default:
                // Every other action, up and cancel included, ends the scroll.
                if (listener != null) listener.onScrollEnd();
        }
        // Always true, so this view receives the whole gesture after its down.
        return true;
    }
}
