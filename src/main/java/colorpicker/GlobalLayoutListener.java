/*
 * Places the hue cursor and the saturation/brightness target once the dialog's views are laid out,
 * since both positions need measured sizes.
 */
package colorpicker;

import android.view.View;
import android.view.ViewTreeObserver;

public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ColorPickerDialog picker;
    private final View view;

    public GlobalLayoutListener(ColorPickerDialog dialog, View view) {
        this.picker = dialog;
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        picker.updateCursorPosition();
        picker.updateTargetPosition();
        // Unregistering after the first pass means later layouts do not reposition them again.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
