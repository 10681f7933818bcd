// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package com.google.android.gms.ads.internal;

/** The adapter creator handed to the service. */
public final class AdapterCreator {
}
