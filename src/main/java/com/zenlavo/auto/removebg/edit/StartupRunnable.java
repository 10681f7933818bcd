/*
 * Holds the startup arguments from onCreate and, when run, posts RandomBackgroundLoader to
 * mainLayout, deferring that work by one more UI message.
 */
package com.zenlavo.auto.removebg.edit;

import android.net.Uri;

import java.util.List;

public class StartupRunnable implements Runnable {

    public final AddBackgroundActivity activity;
    public final boolean fromMain;
    public final List uris;
    public final Uri uri;

    public StartupRunnable(AddBackgroundActivity activity, boolean fromMain, List uris, Uri uri) {
        this.activity = activity;
        this.fromMain = fromMain;
        this.uris = uris;
        this.uri = uri;
    }

    @Override
    public void run() {
        this.activity.mainLayout.post(new RandomBackgroundLoader(this));
    }


}
