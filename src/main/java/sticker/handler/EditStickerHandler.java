/*
 * Touch handler that acts only when the finger lifts, passing the view's handled sticker to the
 * operation listener's onStickerEdit. Touch down and move are ignored.
 */
package sticker.handler;

import android.view.MotionEvent;

import app.photo.core.ui.sticker.StickerView;

public class EditStickerHandler implements StickerTouchHandler {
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
        view.operationListener.onStickerEdit(view.handlingSticker);
    }
}
