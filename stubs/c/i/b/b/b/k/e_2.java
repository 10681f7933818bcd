// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package c.i.b.b.b.k;

import android.util.Log;

/** The SDK's logger. */
public final class e_2 {
    public static void n2(String message) {
        Log.i("Ads", message);
    }

    public static void T1(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
