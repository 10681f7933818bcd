/*
 * Wraps the text editor activity as the AssetImageAdapter's image-select listener, keeping only
 * the activity reference given at construction.
 */
package app.edit.handler;

import com.zenlavo.auto.removebg.edit.TextActivity;

/**
 * The text editor an AssetImageAdapter click applies the picked background image to.
 */
public class TextImageSelectListener implements AssetImageAdapter.OnImageSelectListener {
    public final TextActivity activity;

    public TextImageSelectListener(TextActivity activity) {
        this.activity = activity;
    }
}
