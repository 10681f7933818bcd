/*
 * Robolectric tests for the cutout editor screen: it loads temp.png from the cache, separates the
 * figure from the background, and lets strokes, taps and lasso paths change the work bitmap, with
 * undo, redo, save and a back confirmation. Touches are given in image pixels and converted into
 * view coordinates through the screen's image offset and zoom. waitFor() idles the main looper and
 * sleeps so that work on other threads can finish, and other test classes reuse it.
 */
package com.zenlavo.auto.removebg.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.DialogInterface;
import android.graphics.*;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;

import net.branobex.bgchanger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CutoutEditorTest {

    /**
     * Gives up after 1000 rounds of idling and a 10 ms sleep, about ten seconds, and then fails on
     * the last check.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A 200x200 white picture with a red square from 60 to 140 as the cache file. */
    MainActivity open() throws Exception {
        picture();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // firstLoad turning false marks the end of the first load.
        waitFor(() -> !a.firstLoad);
        return a;
    }

    static void picture() throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(b).drawRect(60, 60, 140, 140, red);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Two fingers down and up again, on the drawing view. */
    static void twoFingers(MainActivity a) {
        // Pointer 1 goes down and then up at (300, 300) while pointer 0 stays at (100, 100), so
        // the screen sees a two-finger gesture begin and end.
        for (int action : new int[]{MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)}) {
            a.drawingImageView.dispatchTouchEvent(AddBackgroundActivityTest.ev(action, 100, 100, 300, 300));
        }
    }

    /** Sends a touch at image pixel (x, y), shifted up by the cursor offset dy. */
    static void touch(MainActivity a, int action, float x, float y, float dy) {
        PointF t = a.getImageOffset();
        float z = a.getZoom();
        // For example, with an offset of (10, 20), a zoom of 2 and dy 0, image pixel (100, 100) is
        // sent at view (210, 220).
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, t.x + x * z, t.y + y * z + dy, 0);
        a.drawingImageView.dispatchTouchEvent(e);
    }

    @Test
    public void loadKeepsFigureAndClearsBackground() throws Exception {
        MainActivity a = open();
        assertEquals(200, a.workBitmap.getWidth());
        // The white background at (10, 10) ends up fully transparent, while the red square,
        // including near its corner at (70, 130), is kept.
        assertEquals(0, Color.alpha(a.workBitmap.getPixel(10, 10)));
        assertEquals(Color.RED, a.workBitmap.getPixel(100, 100));
        assertEquals(Color.RED, a.workBitmap.getPixel(70, 130));
    }

    /** An erase stroke across the square along image row y. */
    static void stroke(MainActivity a, int y) {
        // The stroke runs from x = 70 to x = 130 in steps of 5, so it crosses most of the square,
        // which spans 60 to 140.
        touch(a, MotionEvent.ACTION_DOWN, 70, y, a.offsetY);
        for (int x = 75; x <= 130; x += 5) {
            touch(a, MotionEvent.ACTION_MOVE, x, y, a.offsetY);
        }
        touch(a, MotionEvent.ACTION_UP, 130, y, a.offsetY);
    }

    @Test
    public void eraseStrokeUndoRedo() throws Exception {
        MainActivity a = open();
        stroke(a, 100);
        assertEquals(0, a.workBitmap.getPixel(100, 100));
        // Row 65 is 35 rows above the stroke, outside the brush at its default width, so it stays
        // red.
        assertEquals(Color.RED, a.workBitmap.getPixel(100, 65));
        assertTrue(a.undoBtn.isEnabled());
        a.undoBtn.performClick();
        assertEquals(Color.RED, a.workBitmap.getPixel(100, 100));
        assertTrue(a.redoBtn.isEnabled());
        a.redoBtn.performClick();
        assertEquals(0, a.workBitmap.getPixel(100, 100));
    }

    @Test
    public void undoReachesBackTenStrokes() throws Exception {
        MainActivity a = open();
        // Progress 0 gives the thinnest brush, so the stroke on row 70 cannot reach row 120.
        a.widthSeekBar.setProgress(0);
        stroke(a, 70);
        for (int i = 0; i < 10; i++) {
            stroke(a, 120);
        }
        // Eleven strokes are made but only ten can be undone: after ten undos the button is
        // disabled, so the eleventh click does nothing and the first stroke, on row 70, stays
        // erased.
        for (int i = 0; i < 11; i++) {
            a.undoBtn.performClick();
        }
        assertFalse(a.undoBtn.isEnabled());
        assertEquals(0, a.workBitmap.getPixel(100, 70));
        assertEquals(Color.RED, a.workBitmap.getPixel(100, 120));
    }

    @Test
    public void floodFillTapClearsRegion() throws Exception {
        MainActivity a = open();
        // Mode 4 is the fill tool used by this test; its taps are shifted by toolbarOffset rather
        // than by offsetY.
        a.editMode = 4;
        touch(a, MotionEvent.ACTION_DOWN, 100, 100, a.toolbarOffset);
        touch(a, MotionEvent.ACTION_UP, 100, 100, a.toolbarOffset);
        // The fill runs after the tap, so half a second of main-looper time is allowed for it to
        // finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, a.workBitmap.getPixel(100, 100));
        assertEquals(0, a.workBitmap.getPixel(60, 60));
        // The whole square is cleared, including its corners at 60 and 139.
        assertEquals(0, a.workBitmap.getPixel(139, 139));
        a.undoBtn.performClick();
        assertEquals(Color.RED, a.workBitmap.getPixel(60, 60));
        // A region that reaches both side edges goes from edge to edge.
        a.workCanvas.drawRect(0, 20, 200, 30, new Paint());
        touch(a, MotionEvent.ACTION_DOWN, 100, 25, a.toolbarOffset);
        touch(a, MotionEvent.ACTION_UP, 100, 25, a.toolbarOffset);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, a.workBitmap.getPixel(0, 25));
        assertEquals(0, a.workBitmap.getPixel(199, 25));
    }

    @Test
    public void refineStrokeBrokenOffByTwoFingersLeavesNothingBehind() throws Exception {
        MainActivity a = open();
        // Mode 7 is the refine tool, which here keeps only what a closed path surrounds.
        a.editMode = 7;
        // Round the left half of the square, then a second finger comes down.
        touch(a, MotionEvent.ACTION_DOWN, 50, 50, a.offsetY);
        for (float[] p : new float[][]{{100, 50}, {100, 150}, {50, 150}}) {
            touch(a, MotionEvent.ACTION_MOVE, p[0], p[1], a.offsetY);
        }
        // The second finger breaks off the first path, so when that finger lifts, the left half is
        // not kept.
        twoFingers(a);
        touch(a, MotionEvent.ACTION_UP, 50, 150, a.offsetY);
        // Round the right half: only that half is kept.
        touch(a, MotionEvent.ACTION_DOWN, 100, 50, a.offsetY);
        for (float[] p : new float[][]{{150, 50}, {150, 150}, {100, 150}}) {
            touch(a, MotionEvent.ACTION_MOVE, p[0], p[1], a.offsetY);
        }
        touch(a, MotionEvent.ACTION_UP, 100, 150, a.offsetY);
        assertEquals(Color.RED, a.workBitmap.getPixel(125, 100));
        // Only the right half, which the second path surrounded, stays red; the left half is
        // cleared.
        assertEquals(0, a.workBitmap.getPixel(75, 100));
    }

    @Test
    public void leavingWhileLoadingFreesBitmapsOnlyOnceTheTaskIsDone() throws Exception {
        picture();
        org.robolectric.android.controller.ActivityController<MainActivity> c;
        MainActivity a;
        // The load waits for the model's lock once it has scaled the picture.
        synchronized (app.edit.photo.core.model.SegmentationModel.class) {
            c = Robolectric.buildActivity(MainActivity.class).setup();
            a = c.get();
            // The loop polls for up to about five seconds until blurredBitmap is set, showing that
            // the load has reached the lock.
            for (int i = 0; i < 500 && a.blurredBitmap == null; i++) {
                Thread.sleep(10);
            }
            c.pause().stop().destroy();
            // Destroying the screen must not recycle a bitmap that the blocked load still uses.
            assertFalse(a.scaledBitmap.isRecycled());
        }
        // Once the lock is released and the load ends, scaledBitmap is freed and set to null.
        waitFor(() -> a.scaledBitmap == null);
    }

    @Test
    public void saveWritesCacheFileAndOpensEdgeScreen() throws Exception {
        MainActivity a = open();
        a.saveBtn.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(AdvanceEditActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Saving overwrites temp.png with the cutout, which the edge screen then reads.
        Bitmap saved = BitmapFactory.decodeFile(new File(a.getCacheDir(), "temp.png").getPath());
        assertEquals(0, Color.alpha(saved.getPixel(10, 10)));
        assertEquals(Color.RED, saved.getPixel(100, 100));
    }

    @Test
    public void backAsksFirst() throws Exception {
        MainActivity a = open();
        a.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog and keeps the screen open; the positive button
        // below finishes it.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void missingPictureShowsError() throws Exception {
        // With no cache file, the load fails, an error toast is shown and workBitmap stays null.
        new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp.png").delete();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        assertNull(a.workBitmap);
    }
}
