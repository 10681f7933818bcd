/*
 * On the OK button, passes the picker's current color, built from its HSV values and alpha, to the
 * listener's onOk when a listener is set.
 */
package colorpicker;

import android.content.DialogInterface;

public class PositiveClickListener implements DialogInterface.OnClickListener {

    private final ColorPickerDialog picker;

    public PositiveClickListener(ColorPickerDialog dialog) {
        this.picker = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (picker.listener != null) {
            picker.listener.onOk(picker, ColorPickerDialog.getColor(picker));
        }
    }
}
