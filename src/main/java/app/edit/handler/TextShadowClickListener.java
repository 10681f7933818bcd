/*
 * Opens a ColorPickerDialog seeded with the activity's shadowColor and, on OK, passes the chosen
 * colour to applyColor with the selector 2, the same one ShadowColorCallback uses for list picks.
 * Cancelling the picker changes nothing.
 */
package app.edit.handler;

import android.view.View;

import com.zenlavo.auto.removebg.edit.TextActivity;

import colorpicker.ColorPickerDialog;

public class TextShadowClickListener
        implements View.OnClickListener {
    public final TextActivity activity;

    public TextShadowClickListener(TextActivity textActivity) {
        this.activity = textActivity;
    }

    @Override
    public void onClick(View view) {
        new ColorPickerDialog(this.activity, this.activity.shadowColor, new ColorPickerDialog.OnColorListener() {
            @Override
            public void onCancel(ColorPickerDialog dialog) {
            }

            @Override
            public void onOk(ColorPickerDialog dialog, int color) {
                activity.applyColor(color, 2);
            }
        }).dialog.show();
    }
}
