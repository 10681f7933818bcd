package app.edit.handler;

import com.zenlavo.auto.removebg.edit.TextActivity;

/**
 * Holds the TextActivity for TextFitCallback and adds no method bodies of its own.
 */
public class TextActivityAdapter implements TextFitCallback {
    public final TextActivity activity;

    public TextActivityAdapter(TextActivity activity) {
        this.activity = activity;
    }
}
