/*
 * Robolectric tests for the crop screen: one writes a two-colour PNG, opens it turned by 90
 * degrees, drags the crop's top-left corner, saves, and checks both the screen that opens next and
 * the cropped file; the other feeds a file that cannot be decoded and expects an error toast and a
 * finishing screen. Both go through open(), which passes the path and turn as the "IMAGES" and
 * "ORIENTS" extras and runs posted main-thread work, so the view's bitmap and image rectangle are
 * ready before any touch.
 */
package com.zenlavo.auto.removebg.crop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenlavo.auto.removebg.edit.CropActivity;
import com.zenlavo.auto.removebg.edit.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import net.branobex.bgchanger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /**
     * The turn is given in degrees; the first test passes 90 and the second passes 0.
     */
    static CropActivity open(String path, int orientation) {
        Intent intent = new Intent().putExtra("IMAGES", path).putExtra("ORIENTS", orientation);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // setup() only runs the lifecycle, so work posted during creation would still be queued;
        // idling the main looper runs it before the activity is handed back.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static void touch(CropImageView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are the same instant and metaState is 0, so each call is a lone
        // single-pointer event at view coordinates (x, y).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void cornerDragThenSaveWritesTheCropAndOpensCutoutEditor() throws Exception {
        // 200x100, left half red, right half blue; turned by 90 degrees red is on top.
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropActivity activity = open(file.getPath(), 90);
        CropImageView view = activity.cropImageView;
        Bitmap shown = view.bitmap;
        // The 200x100 source turned by 90 degrees is shown as 100x200, so the height must be
        // exactly twice the width.
        assertTrue(shown.getHeight() == 2 * shown.getWidth());
        // The rectangle is copied so later changes to the view's own rectangle cannot move the
        // points used for the drag.
        RectF image = new RectF(view.imageRect);
        assertTrue(image.width() > 0);

        // Top-left corner to 30% across and 60% down: the crop is 70% x 40%, all below the middle.
        touch(view, MotionEvent.ACTION_DOWN, image.left, image.top);
        touch(view, MotionEvent.ACTION_MOVE, image.left + image.width() * 0.3f, image.top + image.height() * 0.6f);
        touch(view, MotionEvent.ACTION_UP, image.left + image.width() * 0.3f, image.top + image.height() * 0.6f);
        // The drag leaves a crop from 30% to 100% across and from 60% to 100% down, which is the
        // lower part of the turned picture where blue is.
        activity.findViewById(R.id.save).performClick();
        Intent next = null;
        // The save may finish after the click returns, so the loop idles the main looper and
        // checks for a started activity every 20 ms for up to 5 seconds; if nothing starts, next
        // stays null and the assertion below fails.
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        Bitmap saved = BitmapFactory.decodeFile(new File(activity.getCacheDir(), "temp.png").getPath());
        // With a 100-wide shown bitmap the crop should be 70 pixels wide, and with a 200-tall one
        // 80 pixels high; one pixel either way is allowed for rounding.
        assertEquals(shown.getWidth() * 0.7f, saved.getWidth(), 1f);
        assertEquals(shown.getHeight() * 0.4f, saved.getHeight(), 1f);
        // The opposite corners of the saved crop are both blue, showing that no red from the upper
        // half of the turned picture got in.
        assertEquals(Color.BLUE, saved.getPixel(0, 0));
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() - 1, saved.getHeight() - 1));
    }

    @Test
    public void unreadablePictureShowsErrorAndCloses() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a picture".getBytes());
        }
        // The bytes are plain text under an image extension, so decoding fails even though the
        // file exists.
        CropActivity activity = open(file.getPath(), 0);
        assertEquals(activity.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
