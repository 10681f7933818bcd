package app.edit.handler;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/*
 * applies a font picked in the font grids to the edited text */

public class FontPagerAdapter extends FragmentPagerAdapter {
    /**
     * Static: the font grids have no other reference to the text editor. It holds one editor at a
     * time.
     */
    public static FontTarget activeTarget;
    private final int NUM_ITEMS = 3;

    public FontPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    /**
     * Does nothing while activeTarget is null.
     */
    public static void applyFont(String path) {
        if (activeTarget != null) {
            // activeTarget must be a TextEditorFontTarget, or this cast fails.
            TextEditorFontTarget target = (TextEditorFontTarget) activeTarget;
            target.activity.fontPath = path;
            // The text is kept and set back after the typeface change, so the current text is laid
            // out again with the new face.
            Editable txt = target.activity.textView.getText();
            // Throws when the asset path does not exist, so grid paths must match real files.
            target.activity.textView.setTypeface(Typeface.createFromAsset(target.activity.getAssets(), target.activity.fontPath));
            target.activity.textView.setText(txt);
            target.activity.textView.invalidate();
        }
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    /** The font grid of each page: fonts 1-14, 15-28 and 29-44. */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new FontGridFragmentTwo();
            case 2:
                return new FontGridFragmentThree();
            default:
                return new FontGridFragmentOne();
        }
    }
}
