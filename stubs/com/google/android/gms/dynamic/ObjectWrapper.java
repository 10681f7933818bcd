// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package com.google.android.gms.dynamic;

/** Wraps an object handed to the SDK's service. */
public final class ObjectWrapper<T> {
    public final T value;

    public ObjectWrapper(T value) {
        this.value = value;
    }
}
