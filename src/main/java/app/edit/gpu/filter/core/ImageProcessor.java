/*
 * Applies one ColorFilter's matrix to every pixel in a single CPU pass; filterChain may be
 * replaced by a FilterChain to apply several adjustments at once.
 */
package app.edit.gpu.filter.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * Applies filterChain to a bitmap pixel by pixel on the CPU and returns the result as a new
 * bitmap; the source is left as it is.
 */
public class ImageProcessor {
    public final Context context;
    public ColorFilter filterChain = new ColorFilter();
    public final TaskRunner taskRunner = new TaskRunner(filterChain);

    public ImageProcessor(Context context) {
        this.context = context;
    }

    public Bitmap process(Bitmap bitmap) {
        // Queued tasks run here, on the calling thread, before the matrix is read.
        taskRunner.runPending();
        return applyMatrix(bitmap, filterChain.getColorMatrix());
    }

    /** A new bitmap holding the source's pixels run through the colour matrix. */
    public static Bitmap applyMatrix(Bitmap bitmap, ColorMatrix matrix) {
        float[] m = matrix.getArray();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1000x1000 picture needs 4 MB here, on top of the result bitmap.
        int[] pixels = new int[width * height];
        // getPixels gives unpremultiplied ARGB, the form the colour matrix works on.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // The unsigned shift >>> keeps alpha in 0..255: 0x80FF0000 gives a = 128, r = 255 and
            // g = b = 0.
            float a = c >>> 24;
            float r = (c >> 16) & 255;
            float g = (c >> 8) & 255;
            float b = c & 255;
            // The matrix is row-major 4x5: each output channel is its row multiplied by (r, g, b,
            // a), plus the offset in the fifth column, in 0..255 units.
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
            int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
            int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
            int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
            pixels[i] = (na << 24) | (nr << 16) | (ng << 8) | nb;
        }
        // Always ARGB_8888, whatever the source's config.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int clamp(float v) {
        // Out-of-range sums are clipped before packing, so no channel spills into its neighbour:
        // -3 gives 0, 300 gives 255, and 127.5 rounds to 128.
        return v <= 0 ? 0 : v >= 255 ? 255 : Math.round(v);
    }
}
