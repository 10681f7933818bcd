/*
 * Chooses one of the bundled backgrounds at random and applies it with saving allowed. It then
 * opens the cutout tab when the screen came from the main screen, or the background tab otherwise,
 * in which case it also imports the intent's image or, failing that, the newest cutout.
 */
package com.zenlavo.auto.removebg.edit;

import android.net.Uri;

import app.edit.FilterFactory;

import java.util.Random;

import net.branobex.bgchanger.R;

public class RandomBackgroundLoader implements Runnable {
    private final StartupRunnable startup;

    public RandomBackgroundLoader(StartupRunnable startup) {
        this.startup = startup;
    }

    @Override
    public void run() {
        // Pick a random default background from the background list
        int index = new Random().nextInt(30) + 3;
        // nextInt(30) + 3 yields 3 to 32, so the background list must hold at least 33 names.
        AddBackgroundActivity.loadAssetBackground(this.startup.activity, FilterFactory.getBackgroundNames().get(index), true);
        if (this.startup.fromMain) {
            this.startup.activity.findViewById(R.id.btn_cutout).performClick();
            return;
        }
        this.startup.activity.findViewById(R.id.btn_bg).performClick();
        // An image is only imported when the cutout list is non-empty, even if the intent carried
        // its own URI.
        if (this.startup.uris != null && this.startup.uris.size() > 0) {
            if (this.startup.uri != null) {
                AddBackgroundActivity.loadImageFromUri(this.startup.activity, this.startup.uri);
            } else {
                AddBackgroundActivity.loadImageFromUri(this.startup.activity, (Uri) this.startup.uris.get(0));
            }
        }
    }
}
