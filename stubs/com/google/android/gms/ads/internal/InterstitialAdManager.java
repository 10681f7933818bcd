// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package com.google.android.gms.ads.internal;

import com.google.android.gms.ads.AdListener;

/** The interstitial's manager: ad unit id and listener. */
public class InterstitialAdManager {
    public String adUnitId;
    public AdListener listener;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
