package app.edit.handler;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;

/*
 * applies a font picked in the font grids to the edited text */

public class FontPagerAdapter extends b.l.b.w {
    /**
     * Static: the font grids have no other reference to the text editor. It holds one editor at a
     * time.
     */
    public static TextFitCallback activeHolder;
    private final int NUM_ITEMS = 3;

    public FontPagerAdapter(Context context, b.l.b.r fm) {
        super(fm);
    }

    /**
     * Does nothing while activeHolder is null.
     */
    public static void applyFont(String path) {
        if (activeHolder != null) {
            // activeHolder must be a TextActivityAdapter, or this cast fails.
            TextActivityAdapter h = (TextActivityAdapter) activeHolder;
            h.activity.fontPath = path;
            // The text is kept and set back after the typeface change, so the current text is laid
            // out again with the new face.
            Editable txt = h.activity.textView.getText();
            // Throws when the asset path does not exist, so grid paths must match real files.
            h.activity.textView.setTypeface(Typeface.createFromAsset(h.activity.getAssets(), h.activity.fontPath));
            h.activity.textView.setText(txt);
            h.activity.textView.invalidate();
        }
    }

    @Override
    public int d() {
        return NUM_ITEMS;
    }
}
