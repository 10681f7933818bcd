/*
 * Wraps the text editor activity as a FontTarget and keeps only a public reference, set once, for
 * the font grids to reach it.
 */
package app.edit.handler;

import com.zenlavo.auto.removebg.edit.TextActivity;

/**
 * The text editor as the font grids' FontTarget: it only holds the TextActivity.
 */
public class TextEditorFontTarget implements FontTarget {
    public final TextActivity activity;

    public TextEditorFontTarget(TextActivity activity) {
        this.activity = activity;
    }
}
