/*
 * Parses a colour string picked from a ColorAdapter list and passes it to TextActivity.applyColor
 * with the selector 2. TextShadowClickListener passes the same selector for its picker.
 */
package app.edit.handler;

import android.graphics.Color;

import com.zenlavo.auto.removebg.edit.TextActivity;

import app.background.adapters.ColorAdapter;

public class ShadowColorCallback implements ColorAdapter.OnColorSelectedListener {


        public final TextActivity activity;

        public ShadowColorCallback(TextActivity textActivity) {
        this.activity = textActivity;
        }

        @Override
        public void onColorSelected(final int position, String color) {
        activity.applyColor(Color.parseColor(color), 2);
        }



    }
