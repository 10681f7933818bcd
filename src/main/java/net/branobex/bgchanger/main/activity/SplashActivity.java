/*
 * Shows the splash layout, runs the Mobile Ads setup under a shared lock, then creates an
 * interstitial, stores it on the shared TaskExecutor and starts loading it. Next it moves every
 * entry of the external-storage PhotoEditor folder into Pictures/PhotoEditor and asks the media
 * scanner to rescan both paths. Three seconds later a posted runnable opens MainActivity and
 * finishes this screen, and onDestroy cancels that runnable if it is still pending.
 */
package net.branobex.bgchanger.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.interstitial.InterstitialListener;
import app.ads.interstitial.TaskExecutor;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.internal.AdapterCreator;
import com.google.android.gms.ads.internal.AdsFlags;
import com.google.android.gms.ads.internal.AdsLog;
import com.google.android.gms.ads.internal.Flag;
import com.google.android.gms.ads.internal.FlagSource;
import com.google.android.gms.ads.internal.InitializationCallback;
import com.google.android.gms.ads.internal.InitializationStatus;
import com.google.android.gms.ads.internal.InterstitialAdManager;
import com.google.android.gms.ads.internal.MobileAdsSettingManager;
import com.google.android.gms.ads.internal.MobileAdsSettingService;
import com.google.android.gms.ads.internal.ProcessSetup;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.branobex.bgchanger.R;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_splash);

        TaskExecutor taskExecutor = TaskExecutor.getInstance();

        String appId = getString(R.string.admob_app_id);

        // Initialize the Mobile Ads SDK once per process
        MobileAdsSettingManager adsSettings = MobileAdsSettingManager.getInstance();
        // The initialized flag is set before the service calls, so a RemoteException after that
        // point still leaves it true and later callers skip this block.
        synchronized (adsSettings.lock) {
            if (!adsSettings.initialized) {
                try {
                    if (ProcessSetup.instance == null) {
                        ProcessSetup.instance = new ProcessSetup();
                    }
                    ProcessSetup.instance.setUp(this, appId);
                    adsSettings.connect(this);
                    adsSettings.initialized = true;
                    adsSettings.service.setAdapterCreator(new AdapterCreator());
                    adsSettings.service.initialize();
                    MobileAdsSettingService service = adsSettings.service;
                    InitializationCallback initCallback = new InitializationCallback(adsSettings, this);
                    service.initialize(appId, new ObjectWrapper<>(initCallback));
                    AdsFlags.initialize(this);
                    Flag<Boolean> flag = AdsFlags.INITIALIZATION_ENABLED;
                    // Example: with the initialization flag false and a version string ending in
                    // "1", the message is logged and the status is replaced with a fresh
                    // InitializationStatus.
                    if (!FlagSource.INSTANCE.flags.get(flag).booleanValue() && !adsSettings.getVersionString().endsWith("0")) {
                        AdsLog.info("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsSettings.initializationStatus = new InitializationStatus(adsSettings);
                    }
                } catch (RemoteException e) {
                    AdsLog.error("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        // The executor keeps this same instance, so the listener and loadInterstitial below both
        // act on it.
        InterstitialAd interstitial = taskExecutor.interstitialAd = new InterstitialAd(this);
        String adUnitId = getString(R.string.admob_full);
        InterstitialAdManager adManager = interstitial.manager;
        // The manager accepts one ad unit ID; if it already holds one, setup stops here with an
        // exception.
        if (adManager.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
        }
        adManager.adUnitId = adUnitId;
        // The listener is attached before loading starts, so the load callbacks reach the
        // executor.
        interstitial.manager.setAdListener(new InterstitialListener(taskExecutor));
        taskExecutor.loadInterstitial();

        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread here, so launchTask runs on the UI thread.
        splashHandler = new Handler();
        launchTask = new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing removes the splash from the back stack, so Back in MainActivity does
                // not return here.
                finish();
            }
        };

        // Move files from the old folder into Pictures/PhotoEditor and rescan both paths
        File path = new File(Environment.getExternalStorageDirectory(), "PhotoEditor");


        if (path.exists()) {
            File[] files = path.listFiles();
            // listFiles gives null when the path can't be listed, and the empty array makes the
            // loop do nothing.
            if (files == null) {
                files = new File[0];
            }
            for (File file : files) {

                // Only the last segment, the file name, is kept, so /…/PhotoEditor/a.jpg becomes
                // Pictures/PhotoEditor/a.jpg.
                List segments = Arrays.asList(file.getAbsolutePath().split("/"));

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)).append("/PhotoEditor/");
                stringBuilder.append(segments.get(segments.size() - 1));
                File newFile = new File(stringBuilder.toString());
                newFile.getParentFile().mkdirs();
                // The result of renameTo is not checked, so both scans are sent whether or not the
                // move took place.
                file.renameTo(newFile);
                // Scanning the old path lets the media store update its entry, and scanning the
                // new path adds the moved file.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                sendBroadcast(scanIntent);
                scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile));
                sendBroadcast(scanIntent);
            }
        }

        // The moves run synchronously first, so the three-second delay starts only after they
        // finish.
        splashHandler.postDelayed(launchTask, 3000);
    }

    @Override
    public void onBackPressed() {}

    @Override
    public void onDestroy() {
        // Removing the pending runnable stops MainActivity from being started after this activity
        // is destroyed.
        if (splashHandler != null && launchTask != null) {
            splashHandler.removeCallbacks(launchTask);
        }
        super.onDestroy();
    }

    /**
     * These fields are set in onCreate and read in onDestroy, and they stay null if onCreate never
     * reaches those assignments.
     */
    public Handler splashHandler;
    public Runnable launchTask;
}
