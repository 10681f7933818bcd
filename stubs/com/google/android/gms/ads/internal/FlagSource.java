// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package com.google.android.gms.ads.internal;

/** Holds the flag reader. */
public final class FlagSource {
    public static final FlagSource INSTANCE = new FlagSource();
    public final Flags flags = new Flags();

    public static final class Flags {
        public <T> T get(Flag<T> flag) {
            return flag.value;
        }
    }
}
