/*
 * Forwards a colour picked in a ColorAdapter list to TextActivity.applyColor after parsing it; the
 * list position is not used.
 */
package app.edit.handler;

import android.graphics.Color;

import com.zenlavo.auto.removebg.edit.TextActivity;

import app.background.adapters.ColorAdapter;

/**
 * Turns a picked colour string into a colour int for the text activity.
 */
public class TextColorCallback implements ColorAdapter.OnColorSelectedListener {
    public final TextActivity activity;

    public TextColorCallback(TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int position, String color) {
        // Color.parseColor throws IllegalArgumentException on strings it cannot parse.
        int parsedColor = Color.parseColor(color);
        // For "#FF0000", parsedColor is 0xFFFF0000, opaque red.
        activity.applyColor(parsedColor, 1);
    }
}
