/*
 * Bridges the ad SDK's close callback to the shared TaskExecutor, whose flag records whether
 * another interstitial should be requested.
 */
package app.ads.interstitial;

import com.google.android.gms.ads.AdListener;

/**
 * Asks for the next interstitial once one is closed.
 */
public class InterstitialListener extends AdListener {

    public final TaskExecutor taskExecutor;

    public InterstitialListener(TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    @Override
    public void onAdClosed() {
        taskExecutor.loadInterstitial();
    }
}
