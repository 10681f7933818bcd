// Stand-in for IndicatorSeekBar's OnSeekChangeListener (com.github.warkiz.widget, not served).
package c.n.a;

import com.warkiz.widget.IndicatorSeekBar;

/** Told of every progress change, and of the start and end of a drag. */
public interface e_2 {
    /** The progress changed. */
    void c(g_2 seekParams);

    /** A drag started. */
    void a(IndicatorSeekBar seekBar);

    /** A drag ended. */
    void b(IndicatorSeekBar seekBar);
}
