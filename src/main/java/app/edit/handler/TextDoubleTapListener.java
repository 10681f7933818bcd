/*
 * Gesture listener for AddBackgroundActivity. On a double tap it opens TextActivity for the last
 * child of overlayLayout, which is the one drawn on top and not necessarily the one tapped. It
 * sets editingText, copies every TextInfo field of that child into a Bundle under fixed keys and
 * starts TextActivity for a result with textRequestCode. The last child must be a StickerView or
 * the cast throws.
 */
package app.edit.handler;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;
import com.zenlavo.auto.removebg.edit.TextActivity;

/*
 opens the text editor for the topmost sticker on double tap
 */
public class TextDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    public final AddBackgroundActivity activity;

    public TextDoubleTapListener(AddBackgroundActivity addBackgroundActivity) {
        this.activity = addBackgroundActivity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // The flag is set before the editor opens, so the activity can tell later that the result
        // is an edit of an existing text.
        activity.editingText = true;
        StickerView selectedView = (StickerView) activity.overlayLayout.getChildAt(activity.overlayLayout.getChildCount()-1);
        TextInfo textInfo = selectedView.getTextInfo();
        Intent intent = new Intent(activity, TextActivity.class);
        Bundle b = new Bundle();
        // Position floats are cut to ints, for example x = 12.7 is sent as 12.
        b.putInt("X", (int) textInfo.x);
        b.putInt("Y", (int) textInfo.y);
        b.putInt("wi", textInfo.width);
        b.putInt("he", textInfo.height);
        b.putString("text", textInfo.text);
        b.putString("fontName", textInfo.fontName);
        b.putInt("tColor", textInfo.textColor);
        b.putInt("tAlpha", textInfo.textAlpha);
        b.putInt("shadowColor", textInfo.shadowColor);
        b.putInt("shadowProg", textInfo.shadowProgress);
        b.putString("bgDrawable", textInfo.bgDrawable);
        b.putInt("bgColor", textInfo.bgColor);
        b.putInt("bgAlpha", textInfo.bgAlpha);
        b.putFloat("rotation", textInfo.rotation);
        intent.putExtras(b);
        activity.startActivityForResult(intent, activity.textRequestCode);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Reporting the first touch as consumed keeps the rest of the gesture, including the
        // second tap, coming to the detector.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);

    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }
}
