/*
 * Maps a touch in the square to saturation along x and brightness along y, then moves the target
 * and repaints the new-color swatch.
 */
package colorpicker;

import android.view.MotionEvent;
import android.view.View;

public class SatBriTouchListener implements View.OnTouchListener {

    private final ColorPickerDialog picker;

    public SatBriTouchListener(ColorPickerDialog dialog) {
        this.picker = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_MOVE)
                || (event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_UP)) {
            float x = event.getX();
            float y = event.getY();
            // Clamping keeps both values in [0, 1] when a drag leaves the square.
            if (x < 0.f) x = 0.f;
            if (x > picker.viewSatBri.getMeasuredWidth()) x = picker.viewSatBri.getMeasuredWidth();
            if (y < 0.f) y = 0.f;
            if (y > picker.viewSatBri.getMeasuredHeight())
                y = picker.viewSatBri.getMeasuredHeight();
            // The left edge is saturation 0 and the right edge 1; the top is brightness 1 and the
            // bottom 0, so on a 200 px square, x = 50 and y = 150 give 0.25 and 0.25.
            picker.hsv[1] = 1.f / picker.viewSatBri.getMeasuredWidth() * x;
            picker.hsv[2] = 1.f - 1.f / picker.viewSatBri.getMeasuredHeight() * y;
            // update view
            picker.updateTargetPosition();
            picker.aw_newColor.setBackgroundColor(ColorPickerDialog.getColor(picker));
            return true;
        }
        return false;
    }

}
