/*
 * Plain holder for one text sticker's state, read field by field by TextDoubleTapListener into the
 * Bundle it sends to TextActivity.
 */
package app.edit.handler;

import android.graphics.Color;

public class TextInfo {
    public int width;
    public int height;
    public String fontName = "";
    public String bgDrawable = "0";
    public int bgAlpha = 255;
    /**
     * 0 means no solid background colour, the same value AssetImageAdapter stores when an image is
     * chosen instead.
     */
    public int bgColor = 0;
    public String text = "";
    public float x = 0.0f;
    public float y = 0.0f;
    public int textAlpha = 100;
    public int textColor = Color.BLACK;
    public int shadowColor = 0;
    public int shadowProgress = 0;
    public float rotation;
}
