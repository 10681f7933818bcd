/*
 * Common base that registers the current screen with the shared TaskExecutor and can switch the
 * screen to full screen.
 */
package net.branobex.bgchanger.common;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.interstitial.TaskExecutor;

/**
 * The base of the app's own screens.
 */
public class BaseActivity extends AppCompatActivity {

    /** Makes this screen the one the app's UI tasks run for. */
    public void initialize() {
        TaskExecutor.getInstance().attach(this);
    }

    /** Lays the screen out under a full-screen window. */
    public void prepareWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Calls initialize itself, so a screen using prepareWindow needs no separate initialize
        // call.
        initialize();
    }
}
