package net.branobex.bgchanger.start;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.branobex.bgchanger.main.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app under Robolectric, its host here, the way the launcher does: the splash screen,
 * its 3 s, then Home, writing a PNG of each screen to the folder named by -Dscreens. Like a
 * device whose user allows what the app asks, it grants the manifest's permissions, mounts
 * external storage (Pictures under it, as on a phone) and reports an OpenGL ES 2.0 device. -Dtaps=id1,id2 taps those views in order, following each screen
 * a tap opens.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Run {
        private File dir;
        private int count;

        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            ConfigurationInfo gl = new ConfigurationInfo();
            gl.reqGlEsVersion = 0x20000;
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
            dir = new File(System.getProperty("screens", "target/screens"));
            dir.mkdirs();

            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shot(activity, "splash");
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            activity = follow(activity);
            shot(activity, "home");
            for (String id : System.getProperty("taps", "").split(",")) {
                if (id.isEmpty()) {
                    continue;
                }
                View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", app.getPackageName()));
                if (view == null) {
                    throw new IllegalStateException("no view " + id + " on " + activity.getLocalClassName());
                }
                view.performClick();
                shadowOf(getMainLooper()).idle();
                activity = follow(activity);
                shot(activity, id);
            }
        }

        /** Builds the activity the current one started, or stays on the current one. */
        private Activity follow(Activity activity) throws Exception {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity started = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(getMainLooper()).idle();
            return started;
        }

        private void shot(Activity activity, String name) throws Exception {
            shadowOf(getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View top = dialog.getWindow().getDecorView();
                canvas.save();
                canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
                canvas.restore();
            }
            File file = new File(dir, String.format("%02d-%s.png", ++count, name));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen " + activity.getLocalClassName() + " -> " + file);
        }
    }
}
