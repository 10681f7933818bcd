/*
 * A process-wide singleton that screens attach to, so code without an activity reference can reach
 * the front screen and post work to the main thread. It also carries the interstitial set up by
 * the splash screen, and a flag for whether another one was asked for.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

/**
 * Runs work on the UI thread for the screens, and holds the interstitial ad that the splash
 * screen sets up.
 */
public final class TaskExecutor {

    /** Work to run on the UI thread. */
    public interface UiTask {
        void run();
    }

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so a closed screen can still be collected; getActivity returns null before any
     * attach, or once that screen is gone.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    public InterstitialAd interstitialAd;
    public boolean interstitialRequested;

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /** Remembers the screen in front. */
    public void attach(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return current.get();
    }

    public void runOnUiThread(UiTask task) {
        // On the main thread the task runs at once, before this call returns; from any other
        // thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task::run);
        }
    }

    /** Asks for the next interstitial, if the splash screen has set one up. */
    public void loadInterstitial() {
        // Becomes false whenever no ad is set up, so an earlier request is dropped too.
        interstitialRequested = interstitialAd != null;
    }
}
