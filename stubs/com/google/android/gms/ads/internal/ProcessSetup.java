// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package com.google.android.gms.ads.internal;

import android.content.Context;

/** The SDK's process-wide setup. */
public final class ProcessSetup {
    public static ProcessSetup instance;
    public String appId;

    public void setUp(Context context, String appId) {
        this.appId = appId;
    }
}
