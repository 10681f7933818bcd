/*
 * Reports a press on the dialog's Cancel button to the picker's listener as onCancel, and does
 * nothing when no listener was given.
 */
package colorpicker;

import android.content.DialogInterface;

public class NegativeClickListener implements DialogInterface.OnClickListener {

    private final ColorPickerDialog picker;

    public NegativeClickListener(ColorPickerDialog dialog) {
        this.picker = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (picker.listener != null) {
            picker.listener.onCancel(picker);
        }
    }

}
