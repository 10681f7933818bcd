/*
 * Checks the saved-pictures screen against real files written to Pictures/PhotoEditor before each
 * test: JPEGs appear in the gallery tab and the PNG in the cutout tab, newest first. Helpers
 * switch to the cutout tab when its grid is wanted and drive an item's popup menu by finding the
 * ListView in the newest window the window manager holds. Tests cover listing order, tapping to
 * share, delete confirmation and opening a cutout in AddBackgroundActivity; Glide is torn down
 * after each test so its singleton does not carry into the next one.
 */
package net.branobex.bgchanger.collection;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import net.branobex.bgchanger.R;
import net.branobex.bgchanger.main.activity.SaveAndShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {
    private File older, newer, cutout;
    private CollectionActivity activity;

    /**
     * Writes a 24 by 24 bitmap in the given format and stamps its modification time, which the
     * newest-first order is checked against.
     */
    private static File write(String name, Bitmap.CompressFormat format, long time) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoEditor");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        file.setLastModified(time);
        return file;
    }

    @Before
    public void open() throws Exception {
        // b.jpg and d.jpg share a time, so only their presence is asserted, not their order; a.jpg
        // is the newest JPEG and c.png, newest of all, is the only cutout.
        older = write("b.jpg", Bitmap.CompressFormat.JPEG, 1_000_000_000L);
        write("d.jpg", Bitmap.CompressFormat.JPEG, 1_000_000_000L);
        newer = write("a.jpg", Bitmap.CompressFormat.JPEG, 2_000_000_000L);
        cutout = write("c.png", Bitmap.CompressFormat.PNG, 3_000_000_000L);
        // The activity is built only after the files exist, so its first load sees all four.
        activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private GridView grid(int id) {
        // The cutout grid is shown only after its tab is pressed; the gallery grid needs no
        // switch.
        if (id == R.id.cutout_grid) {
            activity.findViewById(R.id.tab_myCutouts).performClick();
            shadowOf(getMainLooper()).idle();
        }
        return activity.findViewById(id);
    }

    /**
     * Depth-first search returning the first ListView in a view tree, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the first item's menu and picks the entry at position. */
    private void pick(int gridId, int position) {
        grid(gridId).getChildAt(0).findViewById(R.id.btn_item_menu).performClick();
        shadowOf(getMainLooper()).idle();
        // The popup menu is added as its own window; the last view the window manager holds is
        // taken as that popup, and its list entry is clicked by position.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        findList(windows.get(windows.size() - 1)).performItemClick(null, position, 0);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void tabsListPicturesNewestFirst() {
        GridView images = grid(R.id.gallery_grid);
        assertEquals(3, images.getAdapter().getCount());
        // Grid items are file URIs, with the newest JPEG first.
        assertEquals(Uri.fromFile(newer), images.getAdapter().getItem(0));
        assertTrue(activity.images.contains(Uri.fromFile(older)));
        assertFalse(activity.findViewById(R.id.txt_no_image).isShown());
        GridView cutouts = grid(R.id.cutout_grid);
        assertTrue(cutouts.isShown());
        assertFalse(images.isShown());
        assertEquals(1, cutouts.getAdapter().getCount());
        assertEquals(Uri.fromFile(cutout), cutouts.getAdapter().getItem(0));
    }

    @Test
    public void tapOpensShareScreenWithPath() {
        GridView images = grid(R.id.gallery_grid);
        // Tapping an item must open SaveAndShareActivity with the file path, not the URI, in the
        // path extra.
        images.performItemClick(images.getChildAt(0), 0, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(newer.getPath(), share.getStringExtra("path"));
        GridView cutouts = grid(R.id.cutout_grid);
        cutouts.performItemClick(cutouts.getChildAt(0), 0, 0);
        assertEquals(cutout.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void deleteAsksAndOnlyYesRemoves() {
        // Entry 0 of a gallery item's menu asks before deleting; the negative button must close
        // the dialog and leave both file and adapter untouched.
        pick(R.id.gallery_grid, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(newer.exists());
        assertEquals(3, activity.galleryAdapter.getCount());

        // In the cutout menu deleting is entry 1; confirming removes the only cutout, empties the
        // adapter and shows the no-cutout text.
        pick(R.id.cutout_grid, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(cutout.exists());
        assertEquals(0, activity.cutoutAdapter.getCount());
        assertTrue(activity.findViewById(R.id.txt_no_cutout).isShown());
    }

    @Test
    public void addBackgroundOpensCutout() {
        // Entry 0 of the cutout menu starts AddBackgroundActivity with the cutout's file URI as
        // intent data.
        pick(R.id.cutout_grid, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddBackgroundActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(cutout), intent.getData());
    }
}
