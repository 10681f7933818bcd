// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package c.i.b.b.e.a;

import android.content.Context;

/** The SDK's settings manager, one per process. */
public final class cj2 {
    private static final cj2 INSTANCE = new cj2();
    public final Object a = new Object();
    public boolean c_4;
    public vh2 b;
    public Object e = new Object();
    public dj2 f;

    public static cj2 c() {
        return INSTANCE;
    }

    public void b(Context context) {
        if (b == null) {
            b = new vh2();
        }
    }

    /** The SDK's version string. */
    public String a() {
        return "0.0.0";
    }
}
