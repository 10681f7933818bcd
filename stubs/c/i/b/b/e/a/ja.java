// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package c.i.b.b.e.a;

import android.content.Context;

/** The SDK's process-wide setup. */
public final class ja {
    public static ja b;
    public String appId;

    public void b(Context context, String appId) {
        this.appId = appId;
    }
}
