/*
 * Opens a ColorPickerDialog seeded with the activity's textColor and, on OK, passes the chosen
 * colour to applyColor with the selector 1. The two shadow handlers use 2 instead. Cancelling the
 * picker changes nothing.
 */
package app.edit.handler;

import android.view.View;

import com.zenlavo.auto.removebg.edit.TextActivity;

import colorpicker.ColorPickerDialog;

/*
* text color
 */

public class TextColorClickListener implements View.OnClickListener {
    public final TextActivity activity;

    public TextColorClickListener(TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new ColorPickerDialog(this.activity, this.activity.textColor, new ColorPickerDialog.OnColorListener() {
            @Override
            public void onCancel(ColorPickerDialog dialog) {
            }

            @Override
            public void onOk(ColorPickerDialog dialog, int color) {
                activity.applyColor(color, 1);
            }
        }).dialog.show();
    }
}
