// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package c.i.b.b.a.s;

import android.content.Context;

import c.i.b.b.e.a.zi2;

/** The interstitial ad: its manager holds the ad unit id and the listener. */
public class d_2 {
    public final zi2 a = new zi2();

    public d_2(Context context) {
    }
}
