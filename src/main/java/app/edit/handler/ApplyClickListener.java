package app.edit.handler;

import android.view.View;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

/**
 * Handles the apply click: the sticker's border and handles hide. The rest acts only when an
 * overlay listener is set, and the listener must be an AddBackgroundActivity or the cast throws.
 */
public class ApplyClickListener implements View.OnClickListener {
    public final OverlayView owner;

    public ApplyClickListener(OverlayView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Applying ends the editing of the sticker: its border and handles hide.
        owner.setBorderVisibility(false);
        OverlayView.OverlayListener listener = owner.overlayListener;
        if (listener != null) {
            AddBackgroundActivity activity = (AddBackgroundActivity) listener;
        }
    }
}
