/*
 * Lists the 36 background asset paths for the picker, and turns the integer segmentation mask into
 * an ARGB bitmap the same size as the picture.
 */
package app.edit;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The background assets of the add-background screen, and the segmentation mask as a bitmap.
 */
public final class FilterFactory {

    /** Backgrounds listed; entries 0 to 2 stand under the colour, camera and gallery tiles. */
    public static final int BACKGROUND_COUNT = 36;

    private FilterFactory() {
    }

    public static List<String> getBackgroundNames() {
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= BACKGROUND_COUNT; i++) {
            // %02d pads to two digits: i = 7 gives background/bg_07.jpg, and i = 36 gives
            // background/bg_36.jpg.
            names.add(String.format("background/bg_%02d.jpg", i));
        }
        return names;
    }

    /** A colour filter of the given type, set so that it leaves the picture as it is. */
    public static app.edit.gpu.filter.core.ColorFilter createFilter(android.content.Context context, app.edit.handler.FilterType type) {
        // The context is not used; the new filter's value starts at the midpoint of its type.
        return new app.edit.gpu.filter.core.ColorFilter(type);
    }

    /**
     * Turns a 0/1 mask, one entry a pixel in row order, into a bitmap of the picture's size:
     * opaque white where the mask is 1, transparent where it is 0.
     */
    public static Bitmap maskToBitmap(int[] mask, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Index i is row * width + column. A null mask, or one shorter than the picture,
            // leaves the uncovered pixels transparent; entries past the end are ignored.
            pixels[i] = mask != null && i < mask.length && mask[i] != 0 ? Color.WHITE : Color.TRANSPARENT;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
