// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package c.i.b.b.a;

/** The ad listener; the stand-in never loads an ad, so nothing calls it back. */
public abstract class c_2 {
    public void onAdClosed() {
    }
}
