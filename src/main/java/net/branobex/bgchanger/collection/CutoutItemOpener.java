/*
 * Holds a prepared Intent until run, then starts it from the given CollectionActivity, so the
 * start can be passed anywhere a Runnable is accepted.
 */
package net.branobex.bgchanger.collection;

import android.content.Intent;

/**
 * Opens the share screen for a tapped picture of the cutouts tab.
 */
public class CutoutItemOpener implements Runnable {

    public final CollectionActivity activity;
    public final Intent intent;

    public CutoutItemOpener(CollectionActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.startActivity(intent);
    }
}
