/*
 * Turns a touch on the hue strip into the picker's hue, then updates the square's hue, the cursor,
 * the new-color swatch and the overlay.
 */
package colorpicker;

import android.view.MotionEvent;
import android.view.View;

import yuku.ambilwarna.AmbilWarnaHue;

public class HueTouchListener implements View.OnTouchListener {

    private final ColorPickerDialog picker;

    public HueTouchListener(ColorPickerDialog dialog) {
        this.picker = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_MOVE) || (event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_UP)) {
            float y = event.getY();
            if (y < 0.f) y = 0.f;
            if (y > picker.viewHue.getMeasuredHeight())
                y = picker.viewHue.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
            // The top of the strip maps to 360 and the bottom to 0; on a 200 px strip, y = 50
            // gives 360 - 1.8 * 50 = 270.
            float hue = 360.f - 360.f / picker.viewHue.getMeasuredHeight() * y;
            // A touch at the very top wraps 360 to 0, keeping hue within [0, 360).
            if (hue == 360.f) hue = 0.f;
            picker.hsv[0] = hue;

            // update view
            AmbilWarnaHue.setHue(picker.viewSatBri, picker.getHue());
            picker.updateCursorPosition();
            picker.aw_newColor.setBackgroundColor(ColorPickerDialog.getColor(picker));
            ColorPickerDialog.updateOverlay(picker);
            return true;
        }
        // Other actions, such as cancel, are left unconsumed.
        return false;
    }

}
