/*
 * When the finger lifts, rebuilds the view's working matrix from its initial matrix, rotated by
 * the negative of the current sticker's rotation about the midpoint, and copies it to the handled
 * sticker.
 */
package sticker.handler;

import android.view.MotionEvent;

import app.photo.core.ui.sticker.StickerView;

public class RotateStickerHandler implements StickerTouchHandler {
    @Override
    public void onDown(StickerView view, MotionEvent event) {
        // do nothing
    }

    @Override
    public void onMove(StickerView view, MotionEvent event) {
        // do nothing
    }

    @Override
    public void onUp(StickerView view, MotionEvent event) {
        view.matrix.set(view.initialMatrix);
        // A sticker that reports 30 degrees gives a rotation of -30 degrees about the midpoint.
        view.matrix.postRotate(-view.getCurrentSticker().getRotation(), view.midPoint.x, view.midPoint.y);
        view.handlingSticker.matrix.set(view.matrix);
    }
}
