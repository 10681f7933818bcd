// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package com.google.android.gms.ads.internal;

import android.content.Context;

/** The SDK's settings manager, one per process. */
public final class MobileAdsSettingManager {
    private static final MobileAdsSettingManager INSTANCE = new MobileAdsSettingManager();
    public final Object lock = new Object();
    public boolean initialized;
    public MobileAdsSettingService service;
    public InitializationStatus initializationStatus;

    public static MobileAdsSettingManager getInstance() {
        return INSTANCE;
    }

    public void connect(Context context) {
        if (service == null) {
            service = new MobileAdsSettingService();
        }
    }

    /** The SDK's version string. */
    public String getVersionString() {
        return "0.0.0";
    }
}
