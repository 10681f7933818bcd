// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.InterstitialAdManager;

/** The interstitial ad: its manager holds the ad unit id and the listener. */
public class InterstitialAd {
    public final InterstitialAdManager manager = new InterstitialAdManager();

    public InterstitialAd(Context context) {
    }
}
