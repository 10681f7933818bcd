/*
 * Covers the splash and home screens and the share screen behind them. Before each test external
 * storage is reported mounted, public directories are placed inside it, and FileProvider's static
 * root cache is emptied so one test's URIs are not resolved against an earlier test's folders. A
 * helper presses a home button and checks the request code and target of what it started; other
 * tests check permission requests when nothing is granted, the path-carrying broadcast, and the
 * share screen's preview, send intent and missing-file case.
 */
package net.branobex.bgchanger.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

import common.app.shared.editor.photo.picker.util.PickerPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.branobex.bgchanger.R;
import net.branobex.bgchanger.collection.CollectionActivity;
import net.branobex.bgchanger.editor.featuresfoto.picker.PhotoPickerActivity;
import net.branobex.bgchanger.editor.featuresfoto.puzzle.photopicker.activity.PickImageActivity;
import net.branobex.bgchanger.main.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void mounted() {
        // As on a device: mounted, with Pictures inside the external storage that FileProvider serves.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Public directories then resolve under the external storage directory, so
        // Pictures/PhotoEditor lies under it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps its roots for the JVM, and each test has folders of its own.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
    }

    /**
     * Creates if needed and returns Pictures/PhotoEditor, where saved pictures are expected.
     */
    private static File pictures() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoEditor");
        dir.mkdirs();
        return dir;
    }

    /**
     * Plain startActivity reaches the shadow with request code -1, so -1 marks buttons that expect
     * no result; a null screen skips the class check for implicit intents.
     */
    private Intent tap(MainActivity home, int id, int requestCode, Class<?> screen) {
        home.findViewById(id).performClick();
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        if (screen != null) {
            assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        }
        return started.intent;
    }

    @Test
    public void splashMovesOldFilesAndIgnoresBack() throws Exception {
        // An old file directly under external storage's PhotoEditor folder; its three bytes
        // identify it after the move.
        File old = new File(Environment.getExternalStorageDirectory(), "PhotoEditor/Photo_1.jpg");
        old.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(old)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Creating the splash must move the file into Pictures/PhotoEditor and broadcast a media
        // scan for the old URI, then for the new one, in that order.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        File moved = new File(pictures(), "Photo_1.jpg");
        assertFalse(old.exists());
        assertEquals(3, moved.length());
        List<Uri> scanned = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) {
                scanned.add(i.getData());
            }
        }
        assertEquals(Arrays.asList(Uri.fromFile(old), Uri.fromFile(moved)), scanned);
        // Back on the splash must be ignored, leaving the activity running.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
    }

    @Test
    public void eachHomeButtonOpensItsScreen() {
        shadowOf(app).grantPermissions(PickerPermissions.REQUIRED);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Edit and cutout both open the photo picker with request code 233; only edit adds the
        // edit flag, and cutout limits the choice to one picture.
        assertTrue(tap(home, R.id.editFunction, 233, PhotoPickerActivity.class).getBooleanExtra("edit", false));
        Intent cutout = tap(home, R.id.cutout, 233, PhotoPickerActivity.class);
        assertFalse(cutout.hasExtra("edit"));
        assertEquals(1, cutout.getIntExtra("MAX_COUNT", 0));
        // Collage uses request code 1001 with a range of 2 to 9 pictures.
        Intent collage = tap(home, R.id.collage, 1001, PickImageActivity.class);
        assertEquals(2, collage.getIntExtra("KEY_LIMIT_MIN_IMAGE", 0));
        assertEquals(9, collage.getIntExtra("KEY_LIMIT_MAX_IMAGE", 0));
        assertTrue(tap(home, R.id.pastePhoto, -1, AddBackgroundActivity.class).getBooleanExtra("fromMain", false));
        tap(home, R.id.savedImage, -1, CollectionActivity.class);
        tap(home, R.id.action_item_setting, -1, SettingsActivity.class);
        // The privacy entry opens an https link through an implicit view intent.
        Intent privacy = tap(home, R.id.tvPrivacy, -1, null);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https", privacy.getData().getScheme());
    }

    @Test
    public void tapWithoutPermissionAsksAndOpensNothing() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object asked = null;
        // With nothing granted each button must start only permission requests; the inner loop
        // drains every started intent and checks each is one.
        for (int id : new int[]{R.id.editFunction, R.id.cutout, R.id.collage, R.id.pastePhoto, R.id.savedImage}) {
            home.findViewById(id).performClick();
            for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
                assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, i.getAction());
            }
            // The old value of asked is read before the assignment, so each click must produce a
            // new request, each with request code 2.
            assertNotSame(asked, asked = shadowOf(home).getLastRequestedPermission());
            assertEquals(2, shadowOf(home).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void shareBroadcastOpensShareScreenOnlyWithPath() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Other apps can't reach the receiver.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r ->
                r.intentFilter.hasAction("send_path_add_bg") && (r.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
        // The receiver must be registered as not exported; a broadcast without a path must start
        // nothing, while one with a path opens the share screen with that path.
        app.sendBroadcast(new Intent("send_path_add_bg"));
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        app.sendBroadcast(new Intent("send_path_add_bg").putExtra("path", "/sdcard/Photo_2.png"));
        shadowOf(getMainLooper()).idle();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("/sdcard/Photo_2.png", share.getStringExtra("path"));
    }

    @Test
    public void shareScreenShowsAndSharesThePicture() throws Exception {
        File file = new File(pictures(), "Photo_3.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The share screen gets the path of a real 40 by 30 PNG, and its preview must show the
        // decoded bitmap at full width.
        SaveAndShareActivity share = Robolectric.buildActivity(SaveAndShareActivity.class,
                new Intent().putExtra("path", file.getPath())).setup().get();
        ImageView preview = share.findViewById(R.id.img_share_preview);
        assertEquals(40, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        share.findViewById(R.id.btn_share).performClick();
        // Sharing starts an intent that wraps the send intent in EXTRA_INTENT; it must carry the
        // PNG type, a read grant and a content URI under the app's provider authority.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("net.branobex.bgchanger.provider", uri.getAuthority());
        // Reading the URI through the content resolver must return the whole file, showing the
        // provider maps it back to the saved picture.
        try (InputStream in = share.getContentResolver().openInputStream(uri)) {
            assertEquals(file.length(), in.readAllBytes().length);
        }
        share.findViewById(R.id.btn_back).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareScreenWithoutPictureSaysSoAndSharesNothing() {
        // A path to a file that does not exist must show the error message toast and disable the
        // share button.
        SaveAndShareActivity share = Robolectric.buildActivity(SaveAndShareActivity.class,
                new Intent().putExtra("path", "/sdcard/missing.png")).setup().get();
        assertEquals(share.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(share.findViewById(R.id.btn_share).isEnabled());
    }
}
