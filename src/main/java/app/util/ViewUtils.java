/*
 * Static view helpers; the private constructor keeps the class from being instantiated.
 */
package app.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Small view helpers shared by the screens.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Colours a text's text, or an image's picture, with the colour resource. */
    public static void setViewColor(Context context, int colorRes, View view) {
        int color = ContextCompat.getColor(context, colorRes);
        // Views that are neither text nor image views are left unchanged; SRC_IN paints the colour
        // over the image's opaque pixels only.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
