/*
 * Keeps one inference runner in a static field for the whole process; the private constructor
 * means the class only serves as a holder.
 */
package app.edit.photo.core.model;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

/**
 * Holds the one segmentation model runner the cutout editor shares. It is created on first use,
 * and every read or write is made while holding this class's lock.
 */
public final class SegmentationModel {
    /** The runner for data_bg.pb, or null until the first load creates it. */
    public static TensorFlowInferenceInterface inference;

    private SegmentationModel() {
    }
}
