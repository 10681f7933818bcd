// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package c.i.b.b.e.a;

import c.i.b.b.a.c_2;

/** The interstitial's manager: ad unit id and listener. */
public class zi2 {
    public String f;
    public c_2 listener;

    public void b(c_2 listener) {
        this.listener = listener;
    }
}
