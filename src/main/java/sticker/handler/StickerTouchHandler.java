/*
 * Contract for sticker touch actions: on touch down, move and up, the view passes itself and the
 * motion event.
 */
package sticker.handler;

import android.view.MotionEvent;

import app.photo.core.ui.sticker.StickerView;

public interface StickerTouchHandler {
    void onDown(StickerView view, MotionEvent event);
    void onMove(StickerView view, MotionEvent event);
    void onUp(StickerView view, MotionEvent event);
}
