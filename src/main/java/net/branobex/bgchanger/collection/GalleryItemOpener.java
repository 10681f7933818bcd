/*
 * Keeps an Intent and starts it from the given CollectionActivity when run, letting the start be
 * handed on as a Runnable.
 */
package net.branobex.bgchanger.collection;

import android.content.Intent;

/**
 * Opens the share screen for a tapped picture of the images tab.
 */
public class GalleryItemOpener implements Runnable {

    public final CollectionActivity activity;
    public final Intent intent;

    public GalleryItemOpener(CollectionActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.startActivity(intent);
    }
}
