/*
 * Measures and draws a single line of the text with a paint sized from the text data, leaving
 * PADDING pixels on every side.
 */
package app.photo.core.ui.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.photo.core.ui.widget.text.TextStickerData;

/**
 * A one-line text sticker made from the text dialog's data.
 */
public class TextSticker extends Sticker {
    private static final int PADDING = 8;
    public TextStickerData textData;
    public int textColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextSticker(Context context, TextStickerData textData) {
        this.textData = textData;
        // The colour is copied once from textData, so later changes there do not reach this
        // sticker.
        this.textColor = textData.textColor;
        paint.setTextSize(textData.textSize);
    }

    @Override
    public int getWidth() {
        return (int) Math.ceil(paint.measureText(textData.text)) + 2 * PADDING;
    }

    @Override
    public int getHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent) + 2 * PADDING;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        paint.setColor(textColor);
        // Alpha is set after the colour because setColor also replaces the paint's alpha with the
        // colour's own.
        paint.setAlpha(alpha);
        // ascent is negative, so with an ascent of -30 the baseline lands 38 px down and the
        // tallest glyphs start at PADDING.
        canvas.drawText(textData.text, PADDING, PADDING - paint.getFontMetrics().ascent, paint);
    }
}
