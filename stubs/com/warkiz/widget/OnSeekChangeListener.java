// Stand-in for IndicatorSeekBar's OnSeekChangeListener (com.github.warkiz.widget, not served).
package com.warkiz.widget;

/** Told of every progress change, and of the start and end of a drag. */
public interface OnSeekChangeListener {
    /** The progress changed. */
    void onSeeking(SeekParams seekParams);

    /** A drag started. */
    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    /** A drag ended. */
    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
