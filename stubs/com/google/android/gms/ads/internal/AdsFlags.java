// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package com.google.android.gms.ads.internal;

import android.content.Context;

/** The SDK's flags. */
public final class AdsFlags {
    public static final Flag<Boolean> INITIALIZATION_ENABLED = new Flag<>(Boolean.TRUE);

    public static void initialize(Context context) {
    }
}
