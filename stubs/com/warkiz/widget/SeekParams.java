// Stand-in for IndicatorSeekBar's SeekParams (com.github.warkiz.widget, not served).
package com.warkiz.widget;

/** What a progress change reports. */
public class SeekParams {
    /** The new progress. */
    public int progress;

    public SeekParams(int progress) {
        this.progress = progress;
    }
}
