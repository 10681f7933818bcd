/*
 * Handles dragging the handled sticker's zoom-rotate control. Each move rebuilds the transform
 * from the matrix saved at touch down, scaled by the finger's distance from the midpoint relative
 * to the starting distance, and rotated by the change in angle. When the finger lifts, a click on
 * the current sticker is reported.
 */
package sticker.handler;

import android.view.MotionEvent;

import app.photo.core.ui.sticker.ImageSticker;
import app.photo.core.ui.sticker.Sticker;
import app.photo.core.ui.sticker.StickerView;
import app.photo.core.ui.sticker.TextSticker;

public class ZoomRotateStickerHandler implements StickerTouchHandler {
    @Override
    public void onDown(StickerView view, MotionEvent event) {
        // do nothing
    }

    @Override
    public void onMove(StickerView view, MotionEvent event) {
        Sticker sticker = view.handlingSticker;
        if (sticker != null) {
            float currentDistance = 0.0F;
            boolean isImageSticker = sticker instanceof ImageSticker;

            // text stickers keep their scale, image stickers are not rotated
            if (sticker instanceof TextSticker) {
                currentDistance = view.initialDistance;
            } else {
                currentDistance = view.distance(view.midPoint.x, view.midPoint.y, event.getX(), event.getY());
            }

            float currentAngle = view.angle(view.midPoint.x, view.midPoint.y, event.getX(), event.getY());
            // Starting from initialMatrix on every move makes the transform depend only on the
            // current finger position, not on earlier move steps.
            view.matrix.set(view.initialMatrix);
            // For example, starting 100 pixels from the midpoint and moving to 150 gives a scale
            // of 1.5; a text sticker always gets exactly 1.
            float scale = currentDistance / view.initialDistance;
            view.matrix.postScale(scale, scale, view.midPoint.x, view.midPoint.y);
            if (!isImageSticker) {
                // Only the angle change since touch down is applied, so a finger moving from 10 to
                // 40 degrees turns the sticker by 30.
                view.matrix.postRotate(currentAngle - view.initialAngle, view.midPoint.x, view.midPoint.y);
            }

            view.handlingSticker.matrix.set(view.matrix);
        }
    }

    @Override
    public void onUp(StickerView view, MotionEvent event) {
        if (view.getOnStickerOperationListener() != null) {
            view.getOnStickerOperationListener().onStickerClicked(view.getCurrentSticker());
        }
    }
}
