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

    /**
     * Edits the topmost sticker, the last child of overlayLayout. That child must exist and be a
     * StickerView, or this fails.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Set before launching, so the result can be told apart from a new text.
        activity.editingText = true;
        StickerView selectedView = (StickerView) activity.overlayLayout.getChildAt(activity.overlayLayout.getChildCount()-1);
        TextInfo bagtnfo = selectedView.getTextInfo();
        Intent intent = new Intent(activity, TextActivity.class);
        Bundle b = new Bundle();
        // The x and y positions are truncated to int. These keys must match exactly what
        // TextActivity reads back.
        b.putInt("X", (int) bagtnfo.x);
        b.putInt("Y", (int) bagtnfo.y);
        b.putInt("wi", bagtnfo.width);
        b.putInt("he", bagtnfo.height);
        b.putString("text", bagtnfo.text);
        b.putString("fontName", bagtnfo.fontName);
        b.putInt("tColor", bagtnfo.textColor);
        b.putInt("tAlpha", bagtnfo.textAlpha);
        b.putInt("shadowColor", bagtnfo.shadowColor);
        b.putInt("shadowProg", bagtnfo.shadowProgress);
        b.putString("bgDrawable", bagtnfo.bgDrawable);
        b.putInt("bgColor", bagtnfo.bgColor);
        b.putInt("bgAlpha", bagtnfo.bgAlpha);
        b.putFloat("rotation", bagtnfo.rotation);
        intent.putExtras(b);
        // The result returns to the activity under textRequestCode.
        activity.startActivityForResult(intent, activity.textRequestCode);
        return true;
    }

    /**
     * Must return true. Otherwise the detector stops receiving the rest of the gesture and double
     * taps are never seen.
     */
    @Override
    public boolean onDown(MotionEvent e) {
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
