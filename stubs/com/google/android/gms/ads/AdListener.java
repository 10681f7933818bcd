// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package com.google.android.gms.ads;

/** The ad listener; the stand-in never loads an ad, so nothing calls it back. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
