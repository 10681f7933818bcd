/*
 * Robolectric tests for the edge screen that opens after the cutout editor: it loads the cache
 * file temp.png, softens the cutout's edge by the amount set on a seek bar, and saves as PNG or
 * JPEG or hands the file on to the add-background screen. The @Before method writes the cutout,
 * open() builds the screen and waits for loading, and save() clicks save and picks a choice from
 * the list that follows. A successful save is detected by the send_path_add_bg broadcast that
 * sent() looks for, and the helpers noSaveFolder(), save() and sent() are reused by other tests.
 */
package com.zenlavo.auto.removebg.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.zenlavo.auto.removebg.edit.CutoutEditorTest.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import net.branobex.bgchanger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvanceEditActivityTest {

    @After
    public void tearDown() {
        // Glide's static state is cleared so one test's loads cannot affect the next.
        Glide.tearDown();
    }

    /** A cutout: a red square from 60 to 140 on a transparent 200x200 picture. */
    AdvanceEditActivity open() throws Exception {
        return opened(Robolectric.buildActivity(AdvanceEditActivity.class).setup().get());
    }

    static AdvanceEditActivity opened(AdvanceEditActivity a) throws Exception {
        // The wait is over only when the picture is loaded and the progress dialog has been
        // hidden.
        waitFor(() -> a.originalBitmap != null && !a.progressDialog.isShowing());
        return a;
    }

    @Before
    public void picture() throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(b).drawRect(60, 60, 140, 140, red);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void loadEndingAfterTheScreenWasDestroyedIsDropped() throws Exception {
        ActivityController<AdvanceEditActivity> c = Robolectric.buildActivity(AdvanceEditActivity.class).setup();
        AdvanceEditActivity a = opened(c.get());
        // As on a rotation: destroyed without finishing, while a load still ends.
        c.pause().stop().destroy();
        // Calls the task's completion step by hand on the destroyed screen, the way a load would
        // end after destruction; it must not finish the screen.
        new AdvanceEditActivity.LoadBitmapTask(a).onPostExecute(a.originalBitmap);
        assertFalse(a.isFinishing());
    }

    static void slide(AdvanceEditActivity a, float x) {
        long t = SystemClock.uptimeMillis();
        // A tap at x on the bar sets its progress to the value for that position; y is fixed at
        // 10.
        a.seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        a.seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void barSmoothsEdgeAndZeroRestores() throws Exception {
        AdvanceEditActivity a = open();
        slide(a, a.seekBar.getWidth() / 2f);
        // A tap in the middle of the bar gives progress 4.
        assertEquals(4, a.seekBar.getProgress());
        waitFor(() -> a.currentBitmap != a.originalBitmap);
        // Smoothing changes the square's edge at x = 60 but leaves its middle fully red.
        assertEquals(Color.RED, a.currentBitmap.getPixel(100, 100));
        assertNotEquals(a.originalBitmap.getPixel(60, 100), a.currentBitmap.getPixel(60, 100));
        slide(a, 0);
        assertEquals(0, a.seekBar.getProgress());
        // Progress 0 restores the original bitmap itself, not a copy of it.
        assertSame(a.originalBitmap, a.currentBitmap);
    }

    /** Clicks save and picks choice which. */
    static void save(AdvanceEditActivity a, int which) {
        a.findViewById(R.id.save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
    }

    /**
     * Returns the first recorded broadcast with the path action, or null if there is none.
     */
    static Intent sent(AdvanceEditActivity a) {
        List<Intent> all = shadowOf(a.getApplication()).getBroadcastIntents();
        for (Intent i : all) {
            if ("send_path_add_bg".equals(i.getAction())) return i;
        }
        return null;
    }

    @Test
    public void pngKeepsTransparencyAndIsBroadcast() throws Exception {
        AdvanceEditActivity a = open();
        save(a, 0);
        waitFor(() -> sent(a) != null);
        String path = sent(a).getStringExtra("path");
        // The saved name is Photo_ followed by digits with a .png extension, inside
        // Pictures/PhotoEditor.
        assertTrue(path, path.matches(".*/Pictures/PhotoEditor/Photo_\\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The corner outside the square stays fully transparent in the PNG.
        assertEquals(0, Color.alpha(saved.getPixel(10, 10)));
        assertEquals(Color.RED, saved.getPixel(100, 100));
    }

    /** A link to nowhere in the save folder's place: it neither exists nor can be made. */
    static void noSaveFolder() throws Exception {
        // Pictures/PhotoEditor becomes a symbolic link to a folder that does not exist, so the
        // save cannot create it.
        java.nio.file.Files.createSymbolicLink(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "PhotoEditor").toPath(), new File("/nowhere/PhotoEditor").toPath());
    }

    @Test
    public void saveWhereNoFolderCanBeMadeClosesItsDialogAndSendsNothing() throws Exception {
        AdvanceEditActivity a = open();
        noSaveFolder();
        save(a, 0);
        // The latest dialog after the choice is the save's progress dialog, and the wait ends when
        // it is hidden.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // No image path is kept and no path broadcast is sent when the save fails.
        assertNull(a.imagePath);
        assertNull(sent(a));
    }

    @Test
    public void jpgIsWritten() throws Exception {
        AdvanceEditActivity a = open();
        save(a, 1);
        waitFor(() -> sent(a) != null);
        String path = sent(a).getStringExtra("path");
        assertTrue(path, path.endsWith(".jpg"));
        assertNotNull(BitmapFactory.decodeFile(path));
    }

    @Test
    public void addBackgroundOpensItsScreen() throws Exception {
        AdvanceEditActivity a = open();
        save(a, 2);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddBackgroundActivity.class.getName(), next.getComponent().getClassName());
        // The default given here is true, so the assertion only passes if the screen really sends
        // false for fromMain.
        assertFalse(next.getBooleanExtra("fromMain", true));
        // The add-background choice still writes the file and leaves its path in imagePath, yet
        // sends no path broadcast.
        assertTrue(new File(a.imagePath).exists());
        assertNull(sent(a));
    }
}
