/*
 * Turns raw touches into moving, pinch scaling and two-finger turning of the view it is attached
 * to. Every gesture is measured against a baseline taken by start. That happens on the first
 * finger down and again each time a finger is added or lifted, and it records the finger midpoint,
 * span and angle along with the view's translation, scale and rotation. Each move then sets the
 * view to its baseline plus the change since then, so no error builds up across events.
 */
package app.edit.handler.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a view with one finger and, with two, scales it (never below minScale) and turns it.
 * Touch down, the end of a touch and touch up are reported to the callback; a text box also
 * hands each event to the shared double-tap detector.
 */
public class StickerTouchListener implements View.OnTouchListener {

    /** What the screen is told about a touched view. */
    public interface Callback {
        void onTouchDown(View view);

        void onTouchCallback(View view);

        void onTouchUp(View view);

        void onTouchUpCallback(View view);
    }

    public boolean dragEnabled = true;
    public boolean scaleEnabled = false;
    public boolean allowRotate = true;
    public float minScale = 0.5f;
    public Callback callback;
    public GestureDetector gestureDetector;

    private float startX;
    private float startY;
    private float startTranslationX;
    private float startTranslationY;
    private float startSpan;
    private float startAngle;
    private float startScale;
    private float startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        // The finger positions in the parent's frame, which the view's own moves don't shift.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start(view, e);
                if (callback != null) {
                    callback.onTouchDown(view);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The gesture starts again from the fingers that stay down.
                start(view, e);
                break;
            case MotionEvent.ACTION_MOVE:
                // Scaling and turning need two fingers and a baseline span above zero; the span
                // check also keeps the division below from dividing by zero.
                if (pointers(e) >= 2 && startSpan > 0) {
                    if (scaleEnabled) {
                        // Example: with baseline scale 1 and a baseline span of 200 px, fingers
                        // now 80 px apart give 0.4, which is raised to minScale 0.5.
                        float scale = Math.max(minScale, startScale * span(e) / startSpan);
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    if (allowRotate) {
                        // Example: with baseline rotation 10 and a baseline angle of 30 degrees,
                        // fingers now at 75 degrees turn the view to 55.
                        view.setRotation(startRotation + angle(e) - startAngle);
                    }
                }
                if (dragEnabled) {
                    // The midpoint is taken in the parent's frame, so its change since the
                    // baseline is exactly the translation to add.
                    view.setTranslationX(startTranslationX + midX(e) - startX);
                    view.setTranslationY(startTranslationY + midY(e) - startY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // All three callbacks fire in this order when the last finger lifts; a cancelled
                // gesture reaches none of them.
                if (callback != null) {
                    callback.onTouchCallback(view);
                    callback.onTouchUp(view);
                    callback.onTouchUpCallback(view);
                }
                break;
            default:
                break;
        }
        // The copy came from the MotionEvent pool through obtain and goes back to the pool here.
        e.recycle();
        // Returning true keeps every later event of the gesture coming to this listener.
        return true;
    }

    private void start(View view, MotionEvent e) {
        startX = midX(e);
        startY = midY(e);
        startTranslationX = view.getTranslationX();
        startTranslationY = view.getTranslationY();
        // With one finger there is no span or angle, so 0 marks that, and the move step skips
        // scaling and turning while the span is 0.
        startSpan = pointers(e) >= 2 ? span(e) : 0;
        startAngle = pointers(e) >= 2 ? angle(e) : 0;
        startScale = view.getScaleX();
        startRotation = view.getRotation();
    }

    /** Fingers that stay down: a lifting finger still counts in its own POINTER_UP event. */
    private static int pointers(MotionEvent e) {
        return e.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? e.getPointerCount() - 1 : e.getPointerCount();
    }

    private static int index(MotionEvent e, int n) {
        // Example: in a POINTER_UP whose lifting finger has index 1, n 0 stays 0 and n 1 becomes
        // 2, which skips the lifted finger.
        int lifted = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
        return lifted >= 0 && n >= lifted ? n + 1 : n;
    }

    private static float midX(MotionEvent e) {
        return pointers(e) >= 2 ? (e.getX(index(e, 0)) + e.getX(index(e, 1))) / 2 : e.getX(index(e, 0));
    }

    private static float midY(MotionEvent e) {
        return pointers(e) >= 2 ? (e.getY(index(e, 0)) + e.getY(index(e, 1))) / 2 : e.getY(index(e, 0));
    }

    private static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(index(e, 1)) - e.getX(index(e, 0)), e.getY(index(e, 1)) - e.getY(index(e, 0)));
    }

    /**
     * Gives the angle in degrees of the line from the first remaining finger to the second, from
     * -180 to 180.
     */
    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(index(e, 1)) - e.getY(index(e, 0)), e.getX(index(e, 1)) - e.getX(index(e, 0))));
    }
}
