// Stand-in for IndicatorSeekBar's SeekParams (com.github.warkiz.widget, not served).
package c.n.a;

/** What a progress change reports. */
public class g_2 {
    /** The new progress. */
    public int a;

    public g_2(int progress) {
        this.a = progress;
    }
}
