/*
 * Checks the single-photo picker on two real files: an older JPEG under DCIM/Camera carrying an
 * EXIF orientation and a newer PNG under Pictures. The open helper starts the picker with the
 * extras Home sends, runs the looper, returns the fragment's RecyclerView and hands the activity
 * back through a one-element array. Without the edit flag a tap starts CropActivity with the path
 * and rotation; with it a tap starts EditImageActivity, and back finishes the picker.
 */
package net.branobex.bgchanger.editor.featuresfoto.picker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlavo.auto.removebg.edit.CropActivity;

import java.io.File;
import java.io.FileOutputStream;

import net.branobex.bgchanger.main.activity.EditImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {
    File older, newer;

    /**
     * Writes a 40 by 20 picture and dates it age milliseconds before now, so a smaller age sorts
     * as newer.
     */
    static File picture(String dir, String name, Bitmap.CompressFormat format, long age) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(dir), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    @Before
    public void pictures() throws Exception {
        older = picture(Environment.DIRECTORY_DCIM, "Camera/old.jpg", Bitmap.CompressFormat.JPEG, 60000);
        // EXIF orientation 6 is the standard value for a picture rotated by 90 degrees; the crop
        // intent is expected to carry 90.
        ExifInterface exif = new ExifInterface(older.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // Saving the EXIF data rewrites the file and moves its modification time to now, so the
        // age is set again to keep this picture older than new.png.
        older.setLastModified(System.currentTimeMillis() - 60000);
        newer = picture(Environment.DIRECTORY_PICTURES, "new.png", Bitmap.CompressFormat.PNG, 1000);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Opens the picker as Home does and returns the grid, laid out. */
    static RecyclerView open(PhotoPickerActivity[] out, boolean edit) {
        Intent intent = new Intent().putExtra("MAX_COUNT", 1).putExtra("PREVIEW_ENABLED", false)
                .putExtra("SHOW_CAMERA", true).putExtra("edit", edit);
        out[0] = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return out[0].photoFragment.recyclerView;
    }

    @Test
    public void gridListsNewestFirstAndCutoutTapOpensCropWithOrientation() {
        PhotoPickerActivity[] picker = new PhotoPickerActivity[1];
        RecyclerView grid = open(picker, false);
        // Both pictures must be listed, newest first, by their paths.
        assertEquals(2, grid.getChildCount());
        assertEquals(newer.getPath(), picker[0].photoFragment.gridAdapter.photos.get(0).path);
        assertEquals(older.getPath(), picker[0].photoFragment.gridAdapter.photos.get(1).path);

        grid.getChildAt(1).performClick();
        Intent crop = shadowOf(picker[0]).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(older.getPath(), crop.getStringExtra("IMAGES"));
        // The default of -1 makes a missing ORIENTS extra fail instead of passing as 0.
        assertEquals(90, crop.getIntExtra("ORIENTS", -1));
    }

    @Test
    public void editModeTapOpensPhotoEditorAndBackClosesPicker() {
        PhotoPickerActivity[] picker = new PhotoPickerActivity[1];
        // Position 0 is new.png, so its path must arrive in SELECTED_PHOTOS.
        open(picker, true).getChildAt(0).performClick();
        Intent edit = shadowOf(picker[0]).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(newer.getPath(), edit.getStringExtra("SELECTED_PHOTOS"));

        picker[0].onBackPressed();
        assertTrue(picker[0].isFinishing());
    }
}
