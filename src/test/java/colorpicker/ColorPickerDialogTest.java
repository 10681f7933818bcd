/*
 * Robolectric tests for ColorPickerDialog. Each test opens the dialog over a freshly set-up
 * Activity with an AppCompat theme and red as the start colour, records the callbacks in Result,
 * and idles the main looper after showing and after each click so posted work runs before the
 * asserts. One test touches the hue bar and the saturation/brightness square and checks the colour
 * passed to onOk; the other presses cancel and expects onCancel with no colour.
 */
package colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    /**
     * color is a boxed Integer so that a listener never called shows as null.
     */
    static class Result implements ColorPickerDialog.OnColorListener {
        Integer color;
        boolean cancelled;

        @Override
        public void onOk(ColorPickerDialog dialog, int color) {
            this.color = color;
        }

        @Override
        public void onCancel(ColorPickerDialog dialog) {
            cancelled = true;
        }
    }

    private static ColorPickerDialog open(Result result) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the dialog is built, so its views are created under an AppCompat
        // theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ColorPickerDialog picker = new ColorPickerDialog(activity, Color.RED, result);
        picker.dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time give the view a tap at (x, y) with no
        // movement.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void touchesOnHueAndSquareChooseTheColourReportedOnOk() {
        Result result = new Result();
        ColorPickerDialog picker = open(result);
        View hue = picker.viewHue;
        View square = picker.viewSatBri;
        // Guards that the dialog was laid out; zero sizes would send every touch to the origin and
        // make the colour checks meaningless.
        assertTrue(hue.getMeasuredHeight() > 0 && square.getMeasuredWidth() > 0);

        // A third of the way down the hue bar is hue 240 (blue); the square's right edge,
        // a quarter down, is full saturation at brightness 0.75.
        touch(hue, hue.getMeasuredWidth() / 2f, hue.getMeasuredHeight() / 3f);
        touch(square, square.getMeasuredWidth(), square.getMeasuredHeight() / 4f);
        picker.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        float[] hsv = new float[3];
        Color.colorToHSV(result.color, hsv);
        // The tolerances absorb rounding from touch position to colour: one degree for hue, 0.01
        // for saturation and brightness.
        assertEquals(240f, hsv[0], 1f);
        assertEquals(1f, hsv[1], 0.01f);
        assertEquals(0.75f, hsv[2], 0.01f);
        // Alpha is checked separately because colorToHSV ignores it.
        assertEquals(0xff, Color.alpha(result.color));
        assertTrue(!result.cancelled);
    }

    @Test
    public void cancelButtonReportsCancel() {
        Result result = new Result();
        ColorPickerDialog picker = open(result);
        picker.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.cancelled);
        // Stays null because Result sets color only in onOk.
        assertNull(result.color);
    }
}
