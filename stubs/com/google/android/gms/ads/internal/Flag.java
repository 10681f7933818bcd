// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package com.google.android.gms.ads.internal;

/** A feature flag with its default value. */
public final class Flag<T> {
    public final T value;

    public Flag(T value) {
        this.value = value;
    }
}
