// Stand-in for the TensorFlow model runner (org.tensorflow.contrib.android.TensorFlowInferenceInterface)
// that ran data_bg.pb; tensorflow-android cannot run here, so no model weights are used.
package org.tensorflow.contrib.android;

import android.content.res.AssetManager;

import java.util.Arrays;

/**
 * Labels a fed RGB picture from its own pixels: a pixel close in colour to the picture's border
 * (the per-channel median of the edge pixels) is background, label 0; any other pixel is the
 * figure, label 1.
 */
public class TensorFlowInferenceInterface {
    /** Summed per-channel difference above which a pixel counts as figure. */
    public static final int THRESHOLD = 90;

    private byte[] input;
    private int width;
    private int height;
    private int[] labels;

    /** The model file is not read: labelling needs no weights. */
    public TensorFlowInferenceInterface(AssetManager assets, String modelPath) {
    }

    /** Feeds an RGB byte image; dims are {1, height, width, 3}. */
    public void feed(String inputName, byte[] src, long... dims) {
        input = src;
        height = (int) dims[1];
        width = (int) dims[2];
    }

    /** Runs the labelling over the fed image. */
    public void run(String[] outputNames, boolean logStats) {
        // The output names and logStats are ignored, where the real interface runs the loaded
        // graph. Here a pixel's summed channel distance from the border median decides its label:
        // with border (10,10,10) and pixel (50,50,50), the distance is 120 > 90, so the label is
        // 1.
        int n = width * height;
        labels = new int[n];
        if (n == 0) {
            return;
        }
        int[] border = borderColor();
        for (int i = 0; i < n; i++) {
            int diff = 0;
            for (int ch = 0; ch < 3; ch++) {
                diff += Math.abs((input[i * 3 + ch] & 0xFF) - border[ch]);
            }
            labels[i] = diff > THRESHOLD ? 1 : 0;
        }
    }

    /** Copies the labels of the last run, one per pixel in row order. */
    public void fetch(String outputName, int[] dst) {
        System.arraycopy(labels, 0, dst, 0, Math.min(labels.length, dst.length));
    }

    private int[] borderColor() {
        int count = height == 1 || width == 1 ? width * height : 2 * width + 2 * height - 4;
        int[][] values = new int[3][count];
        int k = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (y == 0 || y == height - 1 || x == 0 || x == width - 1) {
                    int i = y * width + x;
                    for (int ch = 0; ch < 3; ch++) {
                        values[ch][k] = input[i * 3 + ch] & 0xFF;
                    }
                    k++;
                }
            }
        }
        int[] median = new int[3];
        for (int ch = 0; ch < 3; ch++) {
            Arrays.sort(values[ch], 0, k);
            median[ch] = values[ch][k / 2];
        }
        return median;
    }
}
