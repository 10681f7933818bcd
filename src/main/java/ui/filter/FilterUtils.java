/*
 * Maps each filter config to a ColorMatrix built in getColorMatrix, and applyFilter hands that
 * matrix with the bitmap to ImageProcessor.applyMatrix. filters fixes the names and the order the
 * filter dialog shows. "original" has no case of its own, so it gets the identity matrix. A new
 * matrix is built on every call, so callers may change the returned one freely.
 */
package ui.filter;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import app.edit.gpu.filter.core.ImageProcessor;

/**
 * The filters FilterDialogFragment offers. Each config names a colour matrix that applyFilter
 * runs over the pixels of a bitmap.
 */
public final class FilterUtils {

    /** A filter's display name and the config that applyFilter understands. */
    public static class FilterItem {
        public final String name;
        public final String config;

        public FilterItem(String name, String config) {
            this.name = name;
            this.config = config;
        }
    }

    /**
     * This order is the order of the thumbnails PuzzleViewActivity builds and of the list the
     * dialog receives.
     */
    public static final FilterItem[] filters = {
            new FilterItem("Original", "original"),
            new FilterItem("Mono", "mono"),
            new FilterItem("Sepia", "sepia"),
            new FilterItem("Vivid", "vivid"),
            new FilterItem("Fade", "fade"),
            new FilterItem("Warm", "warm"),
            new FilterItem("Cool", "cool"),
            new FilterItem("Bright", "bright"),
            new FilterItem("Dark", "dark"),
            new FilterItem("Contrast", "contrast"),
            new FilterItem("Invert", "invert"),
            new FilterItem("Vintage", "vintage")
    };

    private FilterUtils() {
    }

    /** The colour matrix of a config; an unknown config leaves the colours as they are. */
    public static ColorMatrix getColorMatrix(String config) {
        ColorMatrix matrix = new ColorMatrix();
        // Checked first because a switch on a null String throws NullPointerException.
        if (config == null) {
            return matrix;
        }
        switch (config) {
            case "mono":
                matrix.setSaturation(0f);
                break;
            case "sepia":
                matrix.setSaturation(0f);
                // postConcat applies the tint after the desaturation, in 0 to 255 units; e.g. a
                // mid grey of 128 becomes 168 red, 148 green and 108 blue.
                matrix.postConcat(new ColorMatrix(new float[]{
                        1f, 0, 0, 0, 40,
                        0, 1f, 0, 0, 20,
                        0, 0, 1f, 0, -20,
                        0, 0, 0, 1, 0}));
                break;
            case "vivid":
                matrix.setSaturation(1.8f);
                break;
            case "fade":
                matrix.setSaturation(0.6f);
                // Saturation is lowered, then every channel is scaled by 0.8 and lifted by 40, so
                // black becomes 40 and white becomes 255*0.8+40 = 244.
                matrix.postConcat(scaleAndShift(0.8f, 40f));
                break;
            case "warm":
                // Red goes up and blue down with no offset; e.g. a value of 200 becomes 230 in red
                // and 170 in blue, and results above 255 are clamped.
                matrix.setScale(1.15f, 1.0f, 0.85f, 1f);
                break;
            case "cool":
                matrix.setScale(0.85f, 1.0f, 1.15f, 1f);
                break;
            case "bright":
                // set copies the values in, replacing the identity instead of combining with it.
                matrix.set(scaleAndShift(1f, 50f));
                break;
            case "dark":
                matrix.setScale(0.6f, 0.6f, 0.6f, 1f);
                break;
            case "contrast":
                // Stretches contrast around 128: 128*1.5-64 stays 128, 64 becomes 32 and 200
                // becomes 236.
                matrix.set(scaleAndShift(1.5f, -64f));
                break;
            case "invert":
                // Each colour becomes 255 minus itself, e.g. 30 becomes 225, while alpha is kept.
                matrix.set(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
                break;
            case "vintage":
                matrix.setSaturation(0.5f);
                // Half saturation, then a per-channel dim and lift; e.g. a grey of 100 gives 120
                // red, 105 green and 80 blue.
                matrix.postConcat(new ColorMatrix(new float[]{
                        0.9f, 0, 0, 0, 30,
                        0, 0.85f, 0, 0, 20,
                        0, 0, 0.7f, 0, 10,
                        0, 0, 0, 1, 0}));
                break;
            // Unknown configs, "original" among them, keep the identity matrix.
            default:
                break;
        }
        return matrix;
    }

    private static ColorMatrix scaleAndShift(float scale, float shift) {
        return new ColorMatrix(new float[]{
                scale, 0, 0, 0, shift,
                0, scale, 0, 0, shift,
                0, 0, scale, 0, shift,
                0, 0, 0, 1, 0});
    }

    /** A new bitmap holding the source's pixels run through the config's colour matrix. */
    public static Bitmap applyFilter(Bitmap source, String config) {
        return ImageProcessor.applyMatrix(source, getColorMatrix(config));
    }
}
