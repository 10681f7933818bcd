/*
 * Exercises PuzzleViewActivity with three solid-coloured 120x90 PNGs (red, green, blue) passed as
 * a path list under PickImageActivity.KEY_DATA_RESULT. setUp waits until the view holds three
 * pieces and has been laid out. colorOf renders the collage off screen at 300x300 and samples the
 * centre of a piece's cell via cellRect, so the checks do not depend on the on-screen size. tap
 * sends a down and an up to a cell centre in view coordinates to select that piece. The static
 * helpers picture and waitFor are also reachable from other tests in the package.
 */
package net.branobex.bgchanger.main.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import net.branobex.bgchanger.R;
import net.branobex.bgchanger.editor.featuresfoto.picker.PhotoPickerActivity;
import net.branobex.bgchanger.editor.featuresfoto.puzzle.PuzzleView;
import net.branobex.bgchanger.editor.featuresfoto.puzzle.photopicker.activity.PickImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.filter.FilterDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class PuzzleViewActivityTest {
    private PuzzleViewActivity activity;
    private PuzzleView view;

    static String picture(String name, int color) throws Exception {
        // The file is named after name in the app cache, so reusing a name overwrites the earlier
        // picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        boolean ok = false;
        // Checks the condition before each round and stops once it holds. Otherwise it runs due
        // main-looper tasks and sleeps 20 ms so background threads can move on. That allows about
        // 10 s over 500 rounds; ok keeps the last result, which the assertion then checks.
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ok);
    }

    /** The colour at the centre of piece i of the collage drawn at 300x300. */
    int colorOf(int i) {
        // cellRect scales a piece's cell to the given width and height; here 300x300 matches the
        // bitmap being sampled.
        RectF cell = view.cellRect(view.pieces.get(i), 300, 300);
        return view.createBitmap(300, 300).getPixel((int) cell.centerX(), (int) cell.centerY());
    }

    void tap(int i) {
        RectF cell = view.cellRect(view.pieces.get(i), view.getWidth(), view.getHeight());
        // Both events share one down time and the up follows 50 ms later, a short tap at the cell
        // centre.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
    }

    @Before
    public void setUp() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("red", Color.RED));
        paths.add(picture("green", Color.GREEN));
        paths.add(picture("blue", Color.BLUE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleViewActivity.class);
        intent.putStringArrayListExtra(PickImageActivity.KEY_DATA_RESULT, paths);
        activity = Robolectric.buildActivity(PuzzleViewActivity.class, intent).setup().get();
        view = activity.puzzleView;
        // Pieces load asynchronously and layout comes separately, so both must be in place before
        // any test reads cells.
        waitFor(() -> view.pieces.size() == 3 && view.getWidth() > 0);
    }

    @Test
    public void threePicturesGiveThreePieces() {
        // Pieces follow the order of the paths, and tapping a piece makes it handlingPiece.
        assertEquals(Color.RED, colorOf(0));
        assertEquals(Color.GREEN, colorOf(1));
        assertEquals(Color.BLUE, colorOf(2));
        tap(1);
        assertSame(view.pieces.get(1), view.handlingPiece);
    }

    @Test
    public void pickedPhotoReplacesSelectedPiece() throws Exception {
        // With no piece selected, Replace starts no screen.
        activity.findViewById(R.id.btnReplace).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(2);
        activity.findViewById(R.id.btnReplace).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("MAIN_ACTIVITY", false));
        String yellow = picture("yellow", Color.YELLOW);
        // Feeds the yellow path directly to a LoadPhotoTask on PuzzleViewActivity.instance,
        // bypassing the picker UI. Only the selected piece 2 changes; piece 0 stays red.
        PuzzleViewActivity.instance.new LoadPhotoTask().execute(new String[]{yellow});
        waitFor(() -> yellow.equals(view.pieces.get(2).path));
        assertEquals(Color.YELLOW, colorOf(2));
        assertEquals(Color.RED, colorOf(0));
    }

    @Test
    public void filterChangesSelectedPiece() throws Exception {
        tap(0);
        activity.findViewById(R.id.btnFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FilterDialogFragment dialog = (FilterDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FilterDialogFragment");
        // The filter list binds its rows asynchronously, so the test waits until position 1 has a
        // holder before clicking it.
        RecyclerView list = dialog.filterList;
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // loadingView turns GONE once the filter has been applied to the preview; imgSave then
        // commits it to piece 0.
        waitFor(() -> dialog.loadingView.getVisibility() == View.GONE);
        dialog.getView().findViewById(R.id.imgSave).performClick();
        int c = colorOf(0);
        // Equal, non-zero channels mean the red piece came out gray; piece 1 is untouched.
        assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c) && Color.red(c) > 0);
        assertEquals(Color.GREEN, colorOf(1));
    }

    @Test
    public void saveWritesCollageAndOpensShareScreen() throws Exception {
        activity.findViewById(R.id.btnSave).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SaveAndShareActivity.class.getName(), next[0].getComponent().getClassName());
        File file = new File(next[0].getStringExtra("path"));
        assertEquals("PhotoEditor", file.getParentFile().getName());
        // The name is "Photo_", digits, then ".png", inside a folder named PhotoEditor.
        assertTrue(file.getName().matches("Photo_\\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // Sampling at the saved bitmap's own size keeps the blue cell's centre correct whatever
        // size the file was written at.
        RectF cell = view.cellRect(view.pieces.get(2), saved.getWidth(), saved.getHeight());
        assertEquals(Color.BLUE, saved.getPixel((int) cell.centerX(), (int) cell.centerY()));
    }
}
