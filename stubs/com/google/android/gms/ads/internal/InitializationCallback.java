// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package com.google.android.gms.ads.internal;

import android.content.Context;

/** The initialisation callback. */
public final class InitializationCallback {
    public final MobileAdsSettingManager settings;

    public InitializationCallback(MobileAdsSettingManager settings, Context context) {
        this.settings = settings;
    }
}
