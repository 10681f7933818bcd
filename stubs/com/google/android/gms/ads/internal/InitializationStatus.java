// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package com.google.android.gms.ads.internal;

/** The initialisation status used when the SDK is unavailable. */
public final class InitializationStatus {
    public final MobileAdsSettingManager settings;

    public InitializationStatus(MobileAdsSettingManager settings) {
        this.settings = settings;
    }
}
