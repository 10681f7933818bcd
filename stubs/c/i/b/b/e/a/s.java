// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package c.i.b.b.e.a;

import android.content.Context;

/** The SDK's flags. */
public final class s {
    public static final i_2<Boolean> v2 = new i_2<>(Boolean.TRUE);

    public static void a(Context context) {
    }
}
