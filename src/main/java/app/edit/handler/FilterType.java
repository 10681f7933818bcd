/*
 * Gives each adjustment the value range that FilterAdjuster spreads across the slider, and whose
 * midpoint ColorFilter starts at.
 */
package app.edit.handler;

/**
 * The colour adjustments FilterImageView offers, each with the range its value spans as the
 * slider goes from 0 to 100; the middle of each range leaves the picture as it is.
 */
public enum FilterType {
    CONTRAST(0.0f, 2.0f),
    /**
     * Additive, so its middle is 0; the other two types are factors whose middle is 1.
     */
    BRIGHTNESS(-1.0f, 1.0f),
    SATURATION(0.0f, 2.0f);

    public final float start;
    public final float end;

    FilterType(float start, float end) {
        this.start = start;
        this.end = end;
    }
}
