/*
 * Applies a colour picked from a ColorAdapter list as the text background. It empties bgPath so no
 * asset image stays recorded, parses the colour string with Color.parseColor (which throws
 * IllegalArgumentException on a malformed string), clears any image on backgroundView and paints
 * its background with the colour.
 */
package app.edit.handler;

import android.graphics.Color;
import android.view.View;

import com.zenlavo.auto.removebg.edit.TextActivity;

import app.background.adapters.ColorAdapter;

/**
 * OnColorSelectedListener callback that applies the picked color to the text background view
 */
public class BackgroundColorCallback implements  ColorAdapter.OnColorSelectedListener {

public final TextActivity activity;

public BackgroundColorCallback(TextActivity textActivity) {
        this.activity = textActivity;
        }

@Override
public void onColorSelected(final int position, String color) {
        activity.bgPath = "";
        activity.bgColor = Color.parseColor(color);
        activity.backgroundView.setImageBitmap(null);

        activity.backgroundView.setBackgroundColor(activity.bgColor);
        activity.backgroundView.setVisibility(View.VISIBLE);
        }
    }
