/*
 * Opens a ColorPickerDialog seeded with the activity's current bgColor. On OK it applies the
 * chosen int the same way BackgroundColorCallback applies a parsed string: it empties bgPath,
 * clears the image, paints the colour and shows backgroundView. Cancel leaves everything as it
 * was.
 */
package app.edit.handler;

import android.view.View;

import com.zenlavo.auto.removebg.edit.TextActivity;

import colorpicker.ColorPickerDialog;

public class TextBackgroundClickListener
        implements View.OnClickListener {
    public final TextActivity activity;

    public TextBackgroundClickListener(TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new ColorPickerDialog(activity, activity.bgColor, new ColorPickerDialog.OnColorListener() {
            @Override
            public void onCancel(ColorPickerDialog dialog) {
            }

            @Override
            public void onOk(ColorPickerDialog dialog, int color) {
                // Emptying bgPath drops any asset image that AssetImageAdapter recorded, so the
                // colour is the only background left.
                activity.bgPath = "";
                activity.bgColor = color;
                activity.backgroundView.setImageBitmap(null);
                activity.backgroundView.setBackgroundColor(activity.bgColor);
                activity.backgroundView.setVisibility(View.VISIBLE);
            }
        }).dialog.show();
    }
}
