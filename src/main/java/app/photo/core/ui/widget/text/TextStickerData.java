/*
 * Holds one text sticker's values; a new instance is empty white text at 64 px.
 */
package app.photo.core.ui.widget.text;

import android.graphics.Color;

/**
 * What the text dialog edits and a TextSticker draws: the text, its colour and size in px.
 */
public class TextStickerData {
    public String text = "";
    public int textColor = Color.WHITE;
    public float textSize = 64f;
}
