// Stand-in for IndicatorSeekBar's SeekParams (com.github.warkiz.widget, not served).
package c.n.a;

import com.warkiz.widget.IndicatorSeekBar;

/** What a progress change reports. */
public class g_2 {
    public final IndicatorSeekBar seekBar;
    /** The new progress. */
    public int a;
    public boolean fromUser;

    public g_2(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.a = progress;
        this.fromUser = fromUser;
    }
}
