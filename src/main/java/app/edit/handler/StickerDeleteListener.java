/*
 * Deletes a StickerView when clicked. It hides the border and handles and starts the zoom-in
 * animation on the text and background views. When the animation ends, the sticker is removed from
 * the parent that was read at click time.
 */
package app.edit.handler;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class StickerDeleteListener implements View.OnClickListener {
    public final StickerView sticker;

    public StickerDeleteListener(StickerView sticker) {
        this.sticker = sticker;
    }

    @Override
    public void onClick(View view) {
        ViewGroup parent = (ViewGroup) sticker.getParent();

        // The one zoomInAnim object is shared by both views, so this end listener serves both and
        // replaces any listener set before.
        sticker.zoomInAnim.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation ani) {
                    }

                    @Override
                    public void onAnimationEnd(Animation ani) {
                        // The parent is captured before the animation starts, so removal does not
                        // depend on looking up the parent again later.
                        parent.removeView(sticker);
                    }

                    @Override
                    public void onAnimationRepeat(Animation ani) {
                    }
                }
        );

        sticker.textView.startAnimation(sticker.zoomInAnim);
        sticker.backgroundView.startAnimation(sticker.zoomInAnim);
        sticker.setBorderVisibility(false);
    }
}
