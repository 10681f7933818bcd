/*
 * Calls the native NV21-to-RGBA conversion on a 6x2 frame and checks one pair of pixels from each
 * 2x2 block, one channel at a time, against expected values.
 */
package com.zenlavo.auto.removebg.cyberagent.android.gpuimage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Plain JUnit: the native library is found through java.library.path. */
public class GPUImageNativeLibraryTest {

    /**
     * The int is read with red in its lowest byte, then green, then blue, and alpha in the top
     * byte; each colour may be off by 1, while alpha must be exactly 255.
     */
    static void assertRgba(int r, int g, int b, int pixel) {
        assertEquals(r, pixel & 0xff, 1);
        assertEquals(g, (pixel >> 8) & 0xff, 1);
        assertEquals(b, (pixel >> 16) & 0xff, 1);
        assertEquals(255, pixel >>> 24);
    }

    @Test
    public void nv21FrameConvertsToRgbaPerTwoByTwoBlock() {
        // 6x2 NV21: luma rows, then one V,U pair per 2x2 block: grey, red, clamped light red.
        byte[] yuv = {
                (byte) 128, (byte) 128, 76, 76, (byte) 255, (byte) 255,
                (byte) 128, 0, 76, 76, (byte) 255, (byte) 255,
                (byte) 128, (byte) 128, (byte) 255, 85, (byte) 255, (byte) 128};
        int[] out = new int[12];
        // The output is row-major with width 6, so pixel (column, row) sits at out[row * 6 +
        // column]; out[0] and out[7] both come from the first block, out[2] and out[9] from the
        // second, out[5] and out[11] from the third.
        GPUImageNativeLibrary.YUVtoRBGA(yuv, 6, 2, out);

        assertRgba(128, 128, 128, out[0]);
        assertRgba(0, 0, 0, out[7]);
        assertRgba(254, 0, 0, out[2]);
        assertRgba(254, 0, 0, out[9]);
        assertRgba(255, 164, 255, out[5]);
        assertRgba(255, 164, 255, out[11]);
    }
}
