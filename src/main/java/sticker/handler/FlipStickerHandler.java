/*
 * When the finger lifts, mirrors the handled sticker horizontally about the view's midpoint,
 * toggles its flipped flag, notifies any listener and redraws. Nothing happens if no sticker is
 * handled.
 */
package sticker.handler;

import android.view.MotionEvent;

import app.photo.core.ui.sticker.Sticker;
import app.photo.core.ui.sticker.StickerView;

public class FlipStickerHandler implements StickerTouchHandler {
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
        Sticker sticker = view.handlingSticker;
        if (sticker != null) {
            // setCenter gets the view's midpoint before the scale uses that point as its pivot. A
            // scale of -1 horizontally and 1 vertically flips left to right only.
            sticker.setCenter(view.midPoint);
            sticker.matrix.preScale(-1.0F, 1.0F, view.midPoint.x, view.midPoint.y);
            sticker.flipped = !sticker.flipped;
            if (view.operationListener != null) {
                view.operationListener.onStickerFlipped(sticker);
            }
            view.invalidate();
        }
    }
}
