// Stand-in for the ad helper CollectionActivity calls: shows no ad and loads nothing.
package app.ads;

import android.app.Activity;

/** Runs the action an ad would have been shown before. */
public final class AdHelper {
    private static final AdHelper INSTANCE = new AdHelper();

    public static AdHelper getInstance() {
        return INSTANCE;
    }

    public void showAdThen(Runnable action) {
        action.run();
    }

    public void loadAd(Activity activity) {
    }
}
