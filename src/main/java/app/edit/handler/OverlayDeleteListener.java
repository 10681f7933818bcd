/*
 * Deletes an OverlayView when clicked. It hides the overlay's border and plays the removal
 * animation on the inner view. The overlay is taken out of its parent only when that animation
 * ends. The parent is read at click time and captured by the animation listener.
 */
package app.edit.handler;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

public class OverlayDeleteListener implements View.OnClickListener {
    public final OverlayView overlay;

    public OverlayDeleteListener(OverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        ViewGroup parent = (ViewGroup) overlay.getParent();

        // Setting this listener replaces any earlier one on the overlay's single removeAnim
        // object.
        overlay.removeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation ani) {
            }

            @Override
            public void onAnimationEnd(Animation ani) {
                parent.removeView(overlay);
            }

            @Override
            public void onAnimationRepeat(Animation ani) {
            }
        });

        // The animation plays on the inner overlayView, but its end callback removes the whole
        // overlay.
        overlay.overlayView.startAnimation(overlay.removeAnim);
        overlay.setBorderVisibility(false);

        OverlayView.OverlayListener listener = overlay.overlayListener;
        if (listener != null) {
            AddBackgroundActivity activity = (AddBackgroundActivity) listener;
        }
    }
}
