// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package c.i.b.b.e.a;

import android.content.Context;

/** The initialisation callback. */
public final class bj2 {
    public final cj2 settings;

    public bj2(cj2 settings, Context context) {
        this.settings = settings;
    }
}
