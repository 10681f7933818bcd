/* Stands in for gpuimage-library (GPUImage's native YUV decoder): NV21 frame -> RGBA pixels. */
#include <jni.h>

static int clamp(int v) {
    return v < 0 ? 0 : (v > 255 ? 255 : v);
}

/*
 * yuv holds an NV21 frame: width*height luma bytes, then one V,U byte pair per 2x2 block.
 * Each pixel goes to out as the bytes R, G, B, A (A = 255) in memory order, the layout a
 * GL_RGBA texture reads: as a Java int on little-endian machines, 0xAABBGGRR.
 * Full-range BT.601: R = Y + 1.402 V', G = Y - 0.344 U' - 0.714 V', B = Y + 1.772 U'.
 */
JNIEXPORT void JNICALL
Java_com_zenlavo_auto_removebg_cyberagent_android_gpuimage_GPUImageNativeLibrary_YUVtoRBGA(
        JNIEnv *env, jclass clazz, jbyteArray yuv, jint width, jint height, jintArray out) {
    unsigned char *src = (unsigned char *) (*env)->GetPrimitiveArrayCritical(env, yuv, 0);
    unsigned char *dst = (unsigned char *) (*env)->GetPrimitiveArrayCritical(env, out, 0);
    int frame = width * height;
    for (int j = 0; j < height; j++) {
        unsigned char *vu = src + frame + (j >> 1) * width;
        for (int i = 0; i < width; i++) {
            int y = src[j * width + i];
            int v = vu[i & ~1] - 128;
            int u = vu[(i & ~1) + 1] - 128;
            unsigned char *p = dst + 4 * (j * width + i);
            p[0] = (unsigned char) clamp(y + ((91881 * v + 32768) >> 16));
            p[1] = (unsigned char) clamp(y - ((22554 * u + 46802 * v + 32768) >> 16));
            p[2] = (unsigned char) clamp(y + ((116130 * u + 32768) >> 16));
            p[3] = 255;
        }
    }
    (*env)->ReleasePrimitiveArrayCritical(env, out, dst, 0);
    (*env)->ReleasePrimitiveArrayCritical(env, yuv, src, JNI_ABORT);
}
