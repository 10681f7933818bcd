/*
 * Holds one adjustment type and value and builds the 4x5 colour matrix for it. ImageProcessor
 * applies that matrix, FilterChain combines it with others, and FilterAdjuster sets value from a
 * slider.
 */
package app.edit.gpu.filter.core;

import android.graphics.ColorMatrix;

import app.edit.handler.FilterType;

/**
 * One colour adjustment, worked on the CPU as a 4x5 colour matrix. The plain filter, without a
 * type, leaves the colours as they are.
 */
public class ColorFilter {
    public final FilterType type;
    /** Contrast and saturation are factors (1 = unchanged); brightness is added, 0 to 1 of full. */
    public float value;

    public ColorFilter() {
        this(null);
    }

    public ColorFilter(FilterType type) {
        this.type = type;
        // Midpoints leave the picture unchanged: CONTRAST and SATURATION start at 1, BRIGHTNESS at
        // 0.
        this.value = type == null ? 0.0f : (type.start + type.end) / 2.0f;
    }

    public ColorMatrix getColorMatrix() {
        // Starts as the identity, which is also what a null type returns.
        ColorMatrix matrix = new ColorMatrix();
        if (type == FilterType.CONTRAST) {
            // (c - 0.5) * value + 0.5 on each colour channel, in 0..255 units.
            float shift = 127.5f * (1.0f - value);
            // For value 0 every channel becomes 127.5, a flat grey. For value 2, a channel of 64
            // maps to 0.5 and one of 200 to 272.5, which is clamped to 255 later.
            matrix.set(new float[]{
                    value, 0, 0, 0, shift,
                    0, value, 0, 0, shift,
                    0, 0, value, 0, shift,
                    0, 0, 0, 1, 0});
        } else if (type == FilterType.BRIGHTNESS) {
            // A value from -1 to 1 shifts every channel by -255 to 255; for example, 0.2 adds 51.
            float shift = 255.0f * value;
            matrix.set(new float[]{
                    1, 0, 0, 0, shift,
                    0, 1, 0, 0, shift,
                    0, 0, 1, 0, shift,
                    0, 0, 0, 1, 0});
        } else if (type == FilterType.SATURATION) {
            // 0 turns the picture grey, 1 leaves it unchanged, and values above 1 strengthen the
            // colours.
            matrix.setSaturation(value);
        }
        return matrix;
    }
}
