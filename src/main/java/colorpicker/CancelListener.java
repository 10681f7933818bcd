/*
 * Passes a cancel of the color picker's dialog, such as a back press, to the picker's listener as
 * onCancel when a listener is set.
 */
package colorpicker;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnCancelListener {

    private final ColorPickerDialog picker;

    public CancelListener(ColorPickerDialog dialog) {
        picker = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (picker.listener != null) {
            picker.listener.onCancel(picker);
        }
    }

}
