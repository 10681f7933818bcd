/*
 * Checks the multi-picture chooser used for collages, always started here with a minimum of 2 and
 * a given maximum. Pictures are written as JPEG bytes into Camera folders under DCIM or Pictures
 * with fixed modification times; the tests tap grid items, press done and read toasts and started
 * intents. Done refuses with a toast below the minimum and otherwise opens PuzzleViewActivity with
 * the chosen paths and finishes; taps beyond the maximum are refused with a toast.
 */
package net.branobex.bgchanger.editor.featuresfoto.puzzle.photopicker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;

import net.branobex.bgchanger.R;
import net.branobex.bgchanger.main.activity.PuzzleViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickImageActivityTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Writes JPEG data whatever the name's extension, into the Camera subfolder of the given
     * public directory.
     */
    static File picture(String dir, String name, long modified) throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(dir), "Camera");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }

    PickImageActivity start(int max) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickImageActivity.class);
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", max);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", 2);
        return Robolectric.buildActivity(PickImageActivity.class, intent).setup().get();
    }

    /**
     * Idles first so the grid is laid out and a holder exists for the position;
     * findViewHolderForAdapterPosition returns null for an item that is not bound.
     */
    void tapItem(PickImageActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.gridPhotos);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void doneNeedsTheMinimumThenOpensCollage() throws Exception {
        File old = picture(Environment.DIRECTORY_DCIM, "old.jpg", 1_000_000L);
        File recent = picture(Environment.DIRECTORY_PICTURES, "recent.png", 2_000_000L);
        // notes.txt holds JPEG bytes too and is the newest file, yet it must be left out of the
        // two listed photos, with recent.png first.
        picture(Environment.DIRECTORY_DCIM, "notes.txt", 3_000_000L);
        PickImageActivity activity = start(9);
        assertEquals(2, activity.photos.size());
        assertEquals(recent.getAbsolutePath(), activity.photos.get(0));

        // One picture is below the minimum of 2, so done must only show the toast: nothing is
        // started and the activity stays open.
        tapItem(activity, 1);
        activity.findViewById(R.id.btnDone).performClick();
        assertEquals("Pick at least 2 pictures", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        tapItem(activity, 0);
        activity.findViewById(R.id.btnDone).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleViewActivity.class.getName(), next.getComponent().getClassName());
        // Paths arrive in the order they were tapped, old.jpg then recent.png, not in grid order.
        assertEquals(java.util.Arrays.asList(old.getAbsolutePath(), recent.getAbsolutePath()),
                next.getStringArrayListExtra(PickImageActivity.KEY_DATA_RESULT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noMoreThanTheMaximum() throws Exception {
        // Three pictures one second apart; with a maximum of 2 the third tap must be refused,
        // leaving two selected.
        for (int i = 0; i < 3; i++) {
            picture(Environment.DIRECTORY_DCIM, "p" + i + ".jpg", 1_000_000L + i * 1000);
        }
        PickImageActivity activity = start(2);
        tapItem(activity, 0);
        tapItem(activity, 1);
        tapItem(activity, 2);
        assertEquals(2, activity.selected.size());
        assertEquals("You can pick at most 2 pictures", ShadowToast.getTextOfLatestToast());
    }
}
