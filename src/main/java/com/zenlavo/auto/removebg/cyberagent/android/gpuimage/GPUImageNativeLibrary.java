package com.zenlavo.auto.removebg.cyberagent.android.gpuimage;

/**
 * Native conversion of YUV frame data to RGBA pixels.
 */
public class GPUImageNativeLibrary {

    static {
        // Runs once when the class loads, so the native method below can link.
        System.loadLibrary("gpuimage-library");
    }

    public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);
}
