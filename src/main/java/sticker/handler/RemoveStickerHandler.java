/*
 * When the finger lifts, removes the handled sticker from the view's list, tells any operation
 * listener, clears the handled reference and redraws. Touch down and move do nothing.
 */
package sticker.handler;

import android.util.Log;
import android.view.MotionEvent;

import app.photo.core.ui.sticker.Sticker;
import app.photo.core.ui.sticker.StickerView;

public class RemoveStickerHandler implements StickerTouchHandler {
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
        // A sticker missing from the list is only logged; the list, listener and handled reference
        // are left unchanged.
        if (view.stickers.contains(sticker)) {
            view.stickers.remove(sticker);
            if (view.operationListener != null) {
                view.operationListener.onStickerDeleted(sticker);
            }
            // This check runs after the listener callback, so the reference is cleared only if it
            // still points at the removed sticker.
            if (view.handlingSticker == sticker) {
                view.handlingSticker = null;
            }
            view.invalidate();
        } else {
            Log.d("StickerView", "remove: the sticker is not in this StickerView");
        }
    }
}
