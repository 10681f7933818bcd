// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package c.i.b.b.e.a;

/** The initialisation status used when the SDK is unavailable. */
public final class dj2 {
    public final cj2 settings;

    public dj2(cj2 settings) {
        this.settings = settings;
    }
}
