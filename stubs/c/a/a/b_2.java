// Stand-in for the ad helper CollectionActivity calls: shows no ad and loads nothing.
package c.a.a;

import android.app.Activity;

/** Runs the action an ad would have been shown before. */
public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public void e(Runnable action) {
        action.run();
    }

    public void b(Activity activity) {
    }
}
