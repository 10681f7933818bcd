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
import c.i.b.b.a.s.d_2;
import c.i.b.b.b.k.e_2;
import c.i.b.b.c.b_2;
import c.i.b.b.e.a.bj2;
import c.i.b.b.e.a.cj2;
import c.i.b.b.e.a.dj2;
import c.i.b.b.e.a.i_2;
import c.i.b.b.e.a.ja;
import c.i.b.b.e.a.oa;
import c.i.b.b.e.a.s;
import c.i.b.b.e.a.sg2;
import c.i.b.b.e.a.vh2;
import c.i.b.b.e.a.zi2;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.branobex.bgchanger.R;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_splash);

        TaskExecutor taskExecutor = TaskExecutor.getInstance();

        Objects.requireNonNull(taskExecutor);
        String appId = getString(R.string.admob_app_id);

        // Initialize the Mobile Ads SDK once per process
        cj2 adsSettings = cj2.c();
        synchronized (adsSettings.a) {
            // This flag lets the setup run once per process. If a later step throws
            // RemoteException, the flag stays set and the block is not retried.
            if (!adsSettings.c_4) {
                try {
                    if (ja.b == null) {
                        ja.b = new ja();
                    }
                    ja.b.b(this, appId);
                    adsSettings.b(this);
                    adsSettings.c_4 = true;
                    adsSettings.b.F1(new oa());
                    adsSettings.b.N();
                    vh2 service = adsSettings.b;
                    bj2 initCallback = new bj2(adsSettings, this);
                    service.R5(appId, new b_2<>(initCallback));
                    Objects.requireNonNull(adsSettings.e);
                    Objects.requireNonNull(adsSettings.e);
                    s.a(this);
                    i_2<Boolean> flag = s.v2;
                    if (!sg2.j.f.a(flag).booleanValue() && !adsSettings.a().endsWith("0")) {
                        e_2.n2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsSettings.f = new dj2(adsSettings);
                    }
                } catch (RemoteException e) {
                    e_2.T1("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        d_2 interstitial = taskExecutor.interstitialAd = new d_2(this);
        String adUnitId = getString(R.string.admob_full);
        zi2 adManager = interstitial.a;
        if (adManager.f != null) {
            // A second assignment throws, so the ad unit ID is written only while the field is
            // still null.
            throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
        }
        adManager.f = adUnitId;
        interstitial.a.b(new InterstitialListener(taskExecutor));
        taskExecutor.loadInterstitial();

        splashHandler = new Handler();
        launchTask = new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing keeps the splash out of the back stack.
                finish();
            }
        };

        // Move files from the old folder into Pictures/PhotoEditor and rescan both paths
        File path = new File(Environment.getExternalStorageDirectory(), "PhotoEditor");


        if (path.exists()) {
            File[] files = path.listFiles();
            // listFiles returns null when the folder can't be read, so an empty array keeps the
            // loop a no-op.
            if (files == null) {
                files = new File[0];
            }
            for (File file : files) {

                // The last segment is the file name, e.g. "/storage/emulated/0/PhotoEditor/a.jpg"
                // gives "a.jpg".
                List temp = Arrays.asList(file.getAbsolutePath().split("/"));

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)).append("/PhotoEditor/");
                stringBuilder.append(temp.get(temp.size() - 1));
                File newFile = new File(stringBuilder.toString());
                newFile.getParentFile().mkdirs();
                file.renameTo(newFile);
                // Both the old and the new path are scanned so each media entry is refreshed.
                Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file));
                sendBroadcast(scanIntent);
                scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(newFile));
                sendBroadcast(scanIntent);
            }
        }

        // Launch after 3000 ms (3 s). The file moves above run first on this thread.
        splashHandler.postDelayed(launchTask, 3000);
    }

    @Override
    public void onBackPressed() {}

    @Override
    public void onDestroy() {
        // Removing the pending task stops MainActivity from opening after the splash is already
        // destroyed.
        if (splashHandler != null && launchTask != null) {
            splashHandler.removeCallbacks(launchTask);
        }
        super.onDestroy();
    }

    public Handler splashHandler;
    public Runnable launchTask;
}
