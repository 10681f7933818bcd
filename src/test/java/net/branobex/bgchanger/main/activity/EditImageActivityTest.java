/*
 * Drives EditImageActivity under Robolectric on a solid gray 200x150 PNG, passed by path as
 * SELECTED_PHOTOS, and checks stickers, text, brush, filter and save by reading pixels from the
 * PhotoEditorView. Each test gets a fresh activity from setUp. Gestures go straight into the view
 * through dispatchTouchEvent. Every helper ends by idling the main looper, so posted work has run
 * before an assertion reads getFinalBitmap. tearDown resets Glide's process-wide instance so no
 * state carries from one test's activity into the next.
 */
package net.branobex.bgchanger.main.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.photo.core.ui.sticker.ImageSticker;
import app.photo.core.ui.sticker.Sticker;
import app.photo.core.ui.sticker.TextSticker;
import net.branobex.bgchanger.R;
import net.branobex.bgchanger.view.PhotoEditorView;
import ui.tabs.StickerAdapter;

@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {
    /**
     * Fill colour of the source picture; a centre pixel still equal to GRAY means nothing is drawn
     * over it there, which the erase test relies on.
     */
    private static final int GRAY = Color.rgb(128, 128, 128);
    private EditImageActivity activity;
    private PhotoEditorView view;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A single solid colour makes the centre pixel of every later bitmap predictable before
        // anything is drawn on it.
        Bitmap picture = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        picture.eraseColor(GRAY);
        File file = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The activity receives only the file path in the intent and loads the picture from it.
        Intent intent = new Intent(app, EditImageActivity.class).putExtra("SELECTED_PHOTOS", file.getPath());
        // setup() takes the activity through create, start and resume, so its views exist when the
        // fields are read.
        activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        view = activity.photoEditorView;
        // Gives loading work posted during setup 500 ms of looper time before any test touches the
        // view.
        idle();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private void idle() {
        // idleFor moves the looper's clock ahead by 500 ms and runs every task due in that window,
        // including delayed ones that a plain idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0; coordinates are in the view's own space
        // because the event goes straight to it.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A down and an up at one point with no move in between, which the view handles as a tap on
     * whatever lies under that point.
     */
    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** Drags across the middle of the picture, left to right. */
    private void strokeAcross() {
        // The stroke runs along half height, so the centre pixel read by centre() lies on it. It
        // starts 5 px from the left edge, moves in 10 px steps and ends 5 px from the right; for a
        // 360 px wide view the moves fall at x = 10, 20, … 350.
        float y = view.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, 5, y);
        for (int x = 10; x < view.getWidth(); x += 10) {
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
        touch(MotionEvent.ACTION_UP, view.getWidth() - 5, y);
        idle();
    }

    private int centre(Bitmap b) {
        // Integer halves; for the 200x150 picture this reads pixel (100, 75).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Opens the sticker panel and taps the first sticker of page 1. */
    private Sticker pickSticker() {
        // Clicking sticker_option shows the sticker panel, whose pager builds its pages once the
        // looper has idled.
        activity.findViewById(R.id.sticker_option).performClick();
        idle();
        RecyclerView page = null;
        // Picks the page whose adapter lists a first entry containing "emoij"; if no page matches,
        // page stays null and the click below throws NullPointerException.
        for (int i = 0; i < activity.stickerViewPager.getChildCount(); i++) {
            RecyclerView rv = activity.stickerViewPager.getChildAt(i).findViewById(R.id.rv);
            if (((StickerAdapter) rv.getAdapter()).stickers.get(0).contains("emoij")) page = rv;
        }
        page.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // The picked sticker is the one the view now reports as current.
        return view.getCurrentSticker();
    }

    private TextSticker submitText(String text) {
        // textDialog must already be showing, so callers click text_option first.
        EditText edit = activity.textDialog.getView().findViewById(R.id.text_dialog_edit);
        edit.setText(text);
        activity.textDialog.getView().findViewById(R.id.text_dialog_done).performClick();
        idle();
        // A newly added sticker sits at the end of getStickers, so the last entry is the one just
        // submitted.
        return (TextSticker) view.getStickers().get(view.getStickers().size() - 1);
    }

    @Test
    public void stickerPickedOnFirstPageIsAddedAndDrawn() {
        // Equal tops, with the second tab starting at or after the first one's right edge, show a
        // horizontal row.
        Sticker sticker = pickSticker();
        // The page tabs run side by side.
        View first = activity.recyclerTabLayout.getChildAt(0), second = activity.recyclerTabLayout.getChildAt(1);
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() >= first.getRight());
        assertTrue(sticker instanceof ImageSticker);
        assertEquals(1, view.getStickers().size());
        // The sticker lands over the picture's centre, so that pixel turns strongly green with
        // little blue instead of GRAY.
        int c = centre(view.getFinalBitmap());
        assertTrue(Color.green(c) > 150 && Color.blue(c) < 60);
    }

    @Test
    public void opacityBarSetsStickerAlpha() {
        Sticker sticker = pickSticker();
        assertEquals(View.VISIBLE, activity.stickerOpacitySeekBar.getVisibility());
        // Progress maps one to one onto the sticker's alpha. At 60 more of the gray shows through,
        // so blue rises above 60 and green falls below 180.
        activity.stickerOpacitySeekBar.setProgress(60);
        assertEquals(60, sticker.getAlpha());
        int c = centre(view.getFinalBitmap());
        assertTrue(Color.blue(c) > 60 && Color.green(c) < 180);
    }

    @Test
    public void flipIconMirrorsAndRemoveIconDeletes() {
        Sticker sticker = pickSticker();
        // getMappedPoints holds corner x,y pairs. Tapping the second corner (p[2], p[3]) flips the
        // sticker, which swaps the first and second x values to within 1 px. A tap on the new
        // first corner then removes the sticker and hides the opacity bar.
        float[] p = sticker.getMappedPoints();
        tap(p[2], p[3]);
        assertTrue(sticker.flipped);
        float[] q = sticker.getMappedPoints();
        assertEquals(p[2], q[0], 1f);
        assertEquals(p[0], q[2], 1f);
        tap(q[0], q[1]);
        assertTrue(view.getStickers().isEmpty());
        assertEquals(View.GONE, activity.stickerOpacitySeekBar.getVisibility());
    }

    @Test
    public void submittedTextBecomesTextSticker() {
        activity.findViewById(R.id.text_option).performClick();
        idle();
        // Submitting from the dialog adds the text sticker, makes it current and leaves the
        // activity open.
        TextSticker sticker = submitText("Hello");
        assertEquals("Hello", sticker.textData.text);
        assertSame(sticker, view.getCurrentSticker());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tappingSelectedTextStickerAgainKeepsItsColour() {
        activity.findViewById(R.id.text_option).performClick();
        idle();
        TextSticker sticker = submitText("Hello");
        android.graphics.PointF c = sticker.getMappedCenter();
        // Taps the centre of the sticker that is already selected; the sticker must stay current,
        // and its textColor must still match textData.
        tap(c.x, c.y);
        assertSame(sticker, view.getCurrentSticker());
        assertEquals(sticker.textData.textColor, sticker.textColor);
    }

    @Test
    public void editIconReplacesTextSticker() {
        activity.findViewById(R.id.text_option).performClick();
        idle();
        TextSticker first = submitText("Hello");
        float[] p = first.getMappedPoints();
        // A tap on the third corner (p[4], p[5]) hides the sticker and reopens the dialog. The
        // next submit replaces it with a new sticker, so the count stays at 1.
        tap(p[4], p[5]);
        assertFalse(first.visible);
        TextSticker edited = submitText("World");
        assertEquals(1, view.getStickers().size());
        assertNotSame(first, edited);
        assertEquals("World", edited.textData.text);
    }

    @Test
    public void dismissingTextWithNoStickersLeavesScreen() {
        activity.findViewById(R.id.text_option).performClick();
        idle();
        // Cancelling the dialog while the picture holds no sticker finishes the activity.
        activity.textDialog.getView().findViewById(R.id.text_dialog_cancel).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void brushStrokePaintsAndEraseRemovesIt() {
        activity.findViewById(R.id.brush_option).performClick();
        idle();
        // Opening the brush panel sets a brush size of 30 and, as the first stroke shows, paints
        // in Color.RED.
        assertEquals(30f, view.brushDrawView.brushSize, 0f);
        strokeAcross();
        assertEquals(Color.RED, centre(view.getFinalBitmap()));
        // The erase button sets drawMode to 3. A second stroke along the same line clears the red,
        // so the original GRAY shows again at the centre.
        activity.eraseButton.performClick();
        assertEquals(3, view.brushDrawView.drawMode);
        strokeAcross();
        assertEquals(GRAY, centre(view.getFinalBitmap()));
    }

    @Test
    public void filterBarChangesPicturePixels() {
        activity.findViewById(R.id.brush_option).performClick();
        // The reset button, clicked while the brush panel is open, makes the filter bar visible.
        activity.resetButton.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.filterSeekBar.getVisibility());
        // Full strength applied to the 128 gray gives a centre above 160 red and below 130 blue.
        // With nothing drawn over it, the final bitmap matches filteredBitmap there.
        activity.filterSeekBar.setProgress(100);
        int c = centre(view.filteredBitmap);
        assertTrue(Color.red(c) > 160 && Color.blue(c) < 130);
        assertEquals(c, centre(view.getFinalBitmap()));
    }

    @Test
    public void saveWritesPictureAndOpensShareScreen() throws Exception {
        // Save only proceeds with both storage permissions granted;
        // saveWithoutPermissionDoesNothing covers the other case.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap blue = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // The 40x40 blue bitmap becomes a sticker over the centre, which is what centre(out) later
        // reads.
        activity.onStickerSelected(blue);
        activity.findViewById(R.id.brush_option).performClick();
        idle();
        // A short stroke near the top left, from x = 5 to 60 at y = 5.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_MOVE, 60, 5);
        touch(MotionEvent.ACTION_UP, 60, 5);
        activity.findViewById(R.id.save_button).performClick();
        Intent next = null;
        // Saving finishes off the main thread, so this polls up to 100 times, idling and sleeping
        // 50 ms each round. If no screen starts in that time, next stays null and the assertion
        // below throws.
        for (int i = 0; i < 100 && next == null; i++) {
            idle();
            Thread.sleep(50);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(SaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoEditor"),
                saved.getParentFile());
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        // The file keeps the picture's 200 px width, not the view's. s maps view coordinates onto
        // it: for a 400 px view, s = 0.5 and point (30, 5), inside the 5–60 stroke, reads pixel
        // (15, 2).
        assertEquals(200, out.getWidth());
        assertEquals(Color.BLUE, centre(out));
        float s = 200f / view.getWidth();
        assertEquals(Color.RED, out.getPixel((int) (30 * s), (int) (5 * s)));
    }

    @Test
    public void saveWithoutPermissionDoesNothing() throws Exception {
        // No permission is granted here. The 200 ms sleep gives any background thread time to run
        // before the check that no screen opened and that the PhotoEditor folder is absent or
        // empty; listFiles returns null when the folder does not exist.
        activity.findViewById(R.id.save_button).performClick();
        Thread.sleep(200);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoEditor").listFiles();
        assertTrue(files == null || files.length == 0);
    }
}
