package app.ads.interstitial;

import c.i.b.b.a.c_2;

/**
 * Asks for the next interstitial once one is closed.
 */
public class InterstitialListener extends c_2 {

    public final TaskExecutor taskExecutor;

    public InterstitialListener(TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    @Override
    public void onAdClosed() {
        taskExecutor.loadInterstitial();
    }
}
