// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package c.i.b.b.e.a;

/** The adapter creator handed to the service. */
public final class oa {
}
