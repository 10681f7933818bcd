/*
 * Applies a color chosen in the color picker dialog as the background of the AddBackgroundActivity
 * canvas and clears any background image. It then sets canSave. Cancelling the dialog changes
 * nothing.
 */
package app.edit.handler;

import android.widget.RelativeLayout;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

import colorpicker.ColorPickerDialog;

public class ColorPickListener implements ColorPickerDialog.OnColorListener {

    public final AddBackgroundActivity activity;

    public ColorPickListener(AddBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(ColorPickerDialog dialog, int color) {
        activity.canvasLayout.setBackgroundColor(color);
        activity.backgroundColor = color;

        // The canvas is made to fill its parent and is centered, replacing whatever layout params
        // it had before.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        activity.canvasLayout.setLayoutParams(rp);
        // Clearing the image view leaves only the plain background color visible.
        activity.imageView.setImageBitmap(null);

        activity.canSave = true;
    }

    @Override
    public void onCancel(ColorPickerDialog dialog) {
    }
}
