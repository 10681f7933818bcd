/*
 * main runs the nested Run class through JUnitCore. Run.start prepares the device, then for each
 * tap acts, settles, follows to whatever screen resulted and saves a screenshot. The stack and
 * started deques move in lockstep: each activity left behind is stored with the intent it started,
 * and both are popped together when that child finishes, so the result reaches the right screen.
 * dialogsBefore records how many dialogs existed when the current screen came up, so dialog() and
 * find() only see dialogs shown since. count numbers the screenshots in the order they are taken.
 */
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
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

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
 * external storage (Pictures under it, as on a phone) and reports an OpenGL ES 2.0 device.
 * -Dpictures=folder puts those pictures in the device's DCIM. -Dtaps=id1,id2 taps those views
 * in order (id#n: the id's n-th child, id#n#m its m-th; android:button1: a dialog button; item#n: a dialog's list item; back: the back key),
 * following each screen a tap opens or returns to.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when every test passed, and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Fixes the screen at 360x640 dp at xhdpi (twice mdpi density), so every screenshot is
     * 720x1280 px.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Run {
        /**
         * Activities that opened another screen without finishing, each paired with the intent it
         * started at the same depth in started.
         */
        private final Deque<Activity> stack = new ArrayDeque<>();
        private final Deque<Intent> started = new ArrayDeque<>();
        private File dir;
        private int count;
        /**
         * Number of dialogs already shown when the current screen opened; only later ones count as
         * the screen's own.
         */
        private int dialogsBefore;

        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // Grants every permission the manifest requests, read from the installed package info.
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            ConfigurationInfo gl = new ConfigurationInfo();
            gl.reqGlEsVersion = 0x20000;
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // Makes the external storage root the public directory, so DCIM and Pictures are
            // subfolders of it.
            ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
            dir = new File(System.getProperty("screens", "target/screens"));
            dir.mkdirs();

            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            pictures.mkdirs();
            // The "-" default names no folder unless one called "-" exists, so listFiles returns
            // null and nothing is copied.
            File[] given = new File(System.getProperty("pictures", "-")).listFiles();
            for (File file : given == null ? new File[0] : given) {
                Files.copy(file.toPath(), new File(pictures, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }

            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shot(activity, "splash");
            // Three seconds of looper time run the splash's delayed hand-off, which follow then
            // picks up.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            activity = follow(activity);
            shot(activity, "home");
            for (String tap : System.getProperty("taps", "").split(",")) {
                // An unset property splits to a single empty entry, and ",," leaves empty ones in
                // between; both are skipped.
                if (tap.isEmpty()) {
                    continue;
                }
                // The dialog is read before acting, so an item# tap uses the list of the dialog
                // showing at that moment.
                Dialog dialog = dialog();
                if (tap.equals("back")) {
                    activity.onBackPressed();
                } else if (tap.startsWith("item#") && dialog instanceof AlertDialog) {
                    ListView list = ((AlertDialog) dialog).getListView();
                    // For "item#2", item is 2 and is passed as the position, as the id and as the
                    // index of the child row to click.
                    int item = Integer.parseInt(tap.substring(5));
                    list.performItemClick(list.getChildAt(item), item, item);
                } else {
                    find(activity, tap).performClick();
                }
                settle();
                activity = follow(activity);
                // Screenshots are named after the tap; the first tap after home produces
                // "03-<tap>.png".
                shot(activity, tap);
            }
        }

        /** The view with that id (id#n#m: a child's child), in a showing dialog or on the screen. */
        private View find(Activity activity, String tap) {
            // "android:button1" looks up button1 in the android package. "list#2#0" finds list,
            // then its child 2, then that child's child 0. A non-group along the path throws
            // ClassCastException, and a missing view ends the walk and throws
            // IllegalStateException.
            String[] parts = tap.split("#");
            String name = parts[0].replace("android:", "");
            int id = activity.getResources().getIdentifier(name, "id", parts[0].startsWith("android:") ? "android" : activity.getPackageName());
            Dialog dialog = dialog();
            // The showing dialog is searched first, so its view wins when the screen has one with
            // the same id.
            View view = dialog != null ? dialog.findViewById(id) : null;
            if (view == null) {
                view = activity.findViewById(id);
            }
            for (int i = 1; view != null && i < parts.length; i++) {
                view = ((ViewGroup) view).getChildAt(Integer.parseInt(parts[i]));
            }
            if (view == null) {
                throw new IllegalStateException("no view " + tap + " on " + activity.getLocalClassName());
            }
            return view;
        }

        /** The dialog the current screen shows, if any. */
        private Dialog dialog() {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // A dialog counts only if it was shown after the current screen opened and is still
            // showing.
            Dialog latest = shown.size() > dialogsBefore ? shown.get(shown.size() - 1) : null;
            return latest != null && latest.isShowing() ? latest : null;
        }

        /** Lets posted work and background tasks finish. */
        private void settle() throws InterruptedException {
            // About 4 s of real time in 40 rounds, letting background threads post their results
            // and the looper run them.
            for (int i = 0; i < 40; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(100);
            }
        }

        /**
         * Builds the activity the current one started; when the current one finished instead, goes
         * back to the one below it, handing it the result.
         */
        private Activity follow(Activity activity) throws Exception {
            // Falls back to intents started through the application context.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // An intent with no component names no class to build, so it is treated like no
            // intent.
            if (next == null || next.getComponent() == null) {
                if (activity.isFinishing() && !stack.isEmpty()) {
                    Activity below = stack.pop();
                    dialogsBefore = ShadowDialog.getShownDialogs().size();
                    // The result is delivered with the intent this activity originally started,
                    // the two popped together; settling then lets the screen react before the next
                    // screenshot.
                    shadowOf(below).receiveResult(started.pop(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    settle();
                    return below;
                }
                return activity;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Recorded before building, so dialogs the new screen shows during setup count as its
            // own.
            dialogsBefore = ShadowDialog.getShownDialogs().size();
            Activity opened = Robolectric.buildActivity(type, next).setup().get();
            // A screen that finished while starting the next, such as the splash handing over to
            // Home, is not pushed, so returning never lands on it.
            if (!activity.isFinishing()) {
                stack.push(activity);
                started.push(next);
            }
            settle();
            return opened;
        }

        private void shot(Activity activity, String name) throws Exception {
            shadowOf(getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            // Bitmap.createBitmap rejects zero sizes, so an unlaid-out decor still yields a 1x1
            // image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            Dialog dialog = dialog();
            if (dialog != null) {
                View top = dialog.getWindow().getDecorView();
                canvas.save();
                // Centres the dialog's window on the screen image; a 600 px wide dialog on the 720
                // px screen is shifted 60 px right.
                canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
                canvas.restore();
            }
            // The two-digit counter keeps the files sorted in the order taken: 01-splash, 02-home,
            // then one per tap.
            File file = new File(dir, String.format("%02d-%s.png", ++count, name));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen " + activity.getLocalClassName() + " -> " + file);
        }
    }
}
