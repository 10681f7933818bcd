package ui.filter;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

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
        if (config == null) {
            return matrix;
        }
        switch (config) {
            case "mono":
                matrix.setSaturation(0f);
                break;
            case "sepia":
                matrix.setSaturation(0f);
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
                matrix.postConcat(scaleAndShift(0.8f, 40f));
                break;
            case "warm":
                matrix.setScale(1.15f, 1.0f, 0.85f, 1f);
                break;
            case "cool":
                matrix.setScale(0.85f, 1.0f, 1.15f, 1f);
                break;
            case "bright":
                matrix.set(scaleAndShift(1f, 50f));
                break;
            case "dark":
                matrix.setScale(0.6f, 0.6f, 0.6f, 1f);
                break;
            case "contrast":
                matrix.set(scaleAndShift(1.5f, -64f));
                break;
            case "invert":
                matrix.set(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
                break;
            case "vintage":
                matrix.setSaturation(0.5f);
                matrix.postConcat(new ColorMatrix(new float[]{
                        0.9f, 0, 0, 0, 30,
                        0, 0.85f, 0, 0, 20,
                        0, 0, 0.7f, 0, 10,
                        0, 0, 0, 1, 0}));
                break;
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
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] m = getColorMatrix(config).getArray();
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int a = c >>> 24;
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
            int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
            int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
            int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
            pixels[i] = (na << 24) | (nr << 16) | (ng << 8) | nb;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : (value > 255 ? 255 : Math.round(value));
    }
}
