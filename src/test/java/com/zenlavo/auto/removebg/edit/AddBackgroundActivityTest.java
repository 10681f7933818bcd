/*
 * Robolectric tests for the add-background screen, which is opened either from Home or from the
 * edge screen and works on a canvas with a background plus overlay children such as cutouts,
 * stickers and text boxes. Each test starts the screen through start(), which reports OpenGL ES
 * 2.0 support and waits for loading, then drives it with clicks, single and multi-pointer touches
 * built by touch() and ev(), and activity results for the text editor, gallery and camera.
 * waitFor() polls both the main looper and real time because loading and saving finish off the
 * main thread. Glide is torn down after each test so its state does not carry over.
 */
package com.zenlavo.auto.removebg.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.bumptech.glide.Glide;

import app.background.changer.core.util.MediaPickerHelper;
import app.edit.handler.FilterImageView;
import app.edit.handler.OverlayView;
import app.edit.handler.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.branobex.bgchanger.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddBackgroundActivityTest {

    @After
    public void tearDown() {
        // Glide keeps its engine and caches in static state, so without this the next test would
        // start with this test's loaded images.
        Glide.tearDown();
    }

    /**
     * Each round moves the main looper's clock on by 100 ms and then sleeps 20 ms of real time for
     * other threads; after 300 rounds the final assertion fails if the condition still does not
     * hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the screen as Home (fromMain) or the edge screen does, on an OpenGL ES 2.0 device. */
    private static AddBackgroundActivity start(boolean fromMain) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AddBackgroundActivity.class).putExtra("fromMain", fromMain);
        ActivityController<AddBackgroundActivity> c = Robolectric.buildActivity(AddBackgroundActivity.class, intent);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        // The device configuration is set on the controller's activity before setup(), so the
        // screen already sees GL ES 2.0 support while it is being created.
        shadowOf((ActivityManager) c.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        AddBackgroundActivity a = c.setup().get();
        // Since && binds tighter than ||, a loaded background bitmap is enough in both cases, and
        // when the edge screen opened it an overlay child being added is enough too.
        waitFor(() -> a.currentBitmap != null || !fromMain && a.overlayLayout.getChildCount() > 0);
        return a;
    }

    /**
     * Down and up at the same point, 50 ms apart, so the view takes it as a tap rather than a
     * drag.
     */
    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Builds one event from x, y pairs, giving pointer i the id i; an odd last value is dropped,
     * since n is half the array length rounded down. For example ev(ACTION_MOVE, 70, 61, 70, 79)
     * is a two-pointer move with pointer 0 at (70, 61) and pointer 1 at (70, 79).
     */
    static MotionEvent ev(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // The arguments after the coordinates are metaState 0, buttonState 0, x and y precision 1,
        // and device id, edge flags, source and flags all 0.
        return MotionEvent.obtain(t, t, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static View tile(RecyclerView list, int position) throws InterruptedException {
        // A list item has no view holder until it has been scrolled into range and laid out, so
        // the test scrolls first and then waits for the holder to be bound.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView1);
    }

    private static int shown(View v) {
        // Reads pixel (5, 5) of the view's drawable; the cast fails unless that drawable is a
        // BitmapDrawable.
        return ((BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void backgroundShowsAndAssetTileAndPickedColourChangeIt() throws Exception {
        AddBackgroundActivity a = start(true);
        assertEquals(View.VISIBLE, a.cutoutRecycler.getVisibility());
        a.findViewById(R.id.btn_bg).performClick();
        // Position 5 is compared with the asset background/bg_06.jpg below.
        tile(a.defaultFacesRecycler, 5).performClick();
        Bitmap asset = BitmapFactory.decodeStream(a.getAssets().open("background/bg_06.jpg"));
        int want = asset.getPixel(30, 40), got = shown(a.imageView);
        // Shifts 0, 8 and 16 compare blue, green and red in turn, each to within 8, leaving alpha
        // aside, so small decoding and scaling differences pass.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals((want >> shift) & 255, (got >> shift) & 255, 8);
        }

        tile(a.defaultFacesRecycler, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View square = dialog.findViewById(R.id.ambilwarna_viewSatBri);
        // The tap lands on the right edge of the picker's square, a quarter of the way down, so
        // the chosen colour cannot be white.
        touch(square, square.getMeasuredWidth(), square.getMeasuredHeight() / 4f);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(Color.WHITE, a.backgroundColor);
        assertEquals(a.backgroundColor, ((ColorDrawable) a.canvasLayout.getBackground()).getColor());
        // A picked colour moves the background from the image view to the canvas layout, and the
        // image view is left holding a null bitmap.
        assertNull(((BitmapDrawable) a.imageView.getDrawable()).getBitmap());
    }

    @Test
    public void savedCutoutIsAddedAndItsBarsFlipDuplicateAndDeleteWork() throws Exception {
        // Writes a 40x30 cutout whose left half is opaque and whose right half, columns 20 to 39,
        // is fully transparent, at the place the screen reads saved cutouts from when the edge
        // screen opens it.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoEditor");
        dir.mkdirs();
        Bitmap cut = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.rgb(160, 100, 60));
        for (int x = 20; x < 40; x++) for (int y = 0; y < 30; y++) cut.setPixel(x, y, 0);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Photo_1.png"))) {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AddBackgroundActivity a = start(false);
        FilterImageView view = (FilterImageView) a.overlayLayout.getChildAt(0);
        assertEquals(Color.rgb(160, 100, 60), view.getOrgBit().getPixel(5, 5));

        touch(view, 5, 5);
        assertEquals(View.VISIBLE, a.seekBarLayout.getVisibility());
        // Each bar is tapped at 95% of its width, and the test waits for the overlay's pixel to
        // change, so each of contrast, brightness and saturation has to alter the picture for the
        // test to pass.
        for (SeekBar bar : new SeekBar[]{a.coSeekBar, a.brightnessSeekBar, a.saturationSeekBar}) {
            int before = shown(view);
            waitFor(() -> bar.getWidth() > 0);
            touch(bar, bar.getWidth() * 0.95f, bar.getHeight() / 2f);
            waitFor(() -> shown(view) != before);
        }
        // The red channel starts at 160, so after pushing all three bars high it must end above
        // that.
        assertTrue(Color.red(shown(view)) > 160);
        // Tapped again, it keeps its tools and slider values.
        int contrast = a.coSeekBar.getProgress();
        touch(view, 5, 5);
        assertEquals(View.VISIBLE, a.deleteButton.getVisibility());
        assertEquals(contrast, a.coSeekBar.getProgress());

        a.flipButton.performClick();
        // Flipping mirrors the picture left to right: column 5 now holds the transparent half and
        // column 35 the opaque half.
        assertEquals(0, Color.alpha(view.getOrgBit().getPixel(5, 5)));
        assertEquals(255, Color.alpha(view.getOrgBit().getPixel(35, 5)));

        a.duplicateButton.performClick();
        assertEquals(2, a.overlayLayout.getChildCount());
        assertTrue(((FilterImageView) a.overlayLayout.getChildAt(1)).getOrgBit().sameAs(view.getOrgBit()));

        // The copy is the one selected after duplicating, so deleting it leaves the first overlay
        // as the only child.
        a.deleteButton.performClick();
        waitFor(() -> a.overlayLayout.getChildCount() == 1);
        assertSame(view, a.overlayLayout.getChildAt(0));
        a.findViewById(R.id.btn_cutout).performClick();
        // Cutout tile 0 is the saved PNG written above, so picking it adds a second overlay again.
        tile(a.cutoutRecycler, 0).performClick();
        waitFor(() -> a.overlayLayout.getChildCount() == 2);
    }

    @Test
    public void stickerIsAddedAndDeleted() throws Exception {
        AddBackgroundActivity a = start(true);
        a.findViewById(R.id.btn_sticker).performClick();
        tile(a.stickerRecycler, 0).performClick();
        OverlayView sticker = (OverlayView) a.overlayLayout.getChildAt(0);
        assertNotNull(((BitmapDrawable) sticker.overlayView.getDrawable()).getBitmap());
        sticker.applyView.performClick();
        // Applying hides the sticker's handles; the next touch below brings them back.
        assertEquals(View.GONE, sticker.deleteView.getVisibility());

        // One finger drags; the screen hears of the touch and shows the handles again.
        float x0 = sticker.getTranslationX(), y0 = sticker.getTranslationY();
        sticker.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 60, 70));
        assertEquals(View.VISIBLE, sticker.deleteView.getVisibility());
        sticker.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 90, 110));
        sticker.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 90, 110));
        // A drag from (60, 70) to (90, 110) moves the sticker by (30, 40).
        assertEquals(x0 + 30, sticker.getTranslationX(), 0.5f);
        assertEquals(y0 + 40, sticker.getTranslationY(), 0.5f);
        // Two fingers turn it by their angle, scale it by their span, never below minScale.
        sticker.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 60, 70));
        // The second pointer, at index 1, comes down 20 pixels to the right of the first, so the
        // start angle is 0 and the start span is 20.
        sticker.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 70, 80, 70));
        sticker.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 70, 61, 70, 79));
        // The pointers move to (70, 61) and (70, 79): their line now points straight down, a 90
        // degree turn, and the span is 18, so the scale is 18 / 20 = 0.9.
        assertEquals(90f, sticker.getRotation(), 0.5f);
        assertEquals(0.9f, sticker.getScaleX(), 0.01f);
        // A span of 1 would give a scale far below 0.3, so the result is held at the minimum.
        sticker.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 70, 69.5f, 70, 70.5f));
        assertEquals(0.3f, sticker.getScaleX(), 0.001f);
        sticker.deleteView.performClick();
        waitFor(() -> a.overlayLayout.getChildCount() == 0);
    }

    /** A text box from the text editor's result, with these extras added. */
    private static StickerView textBox(AddBackgroundActivity a, Intent extras) throws InterruptedException {
        a.findViewById(R.id.btn_text).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        // Result code -1 is RESULT_OK; the result carries the editor's own extras back, together
        // with the extras given here.
        shadowOf(a).receiveResult(edit, -1, new Intent().putExtras(edit.getExtras()).putExtras(extras));
        // The new box is taken as the last overlay child, and the test waits for its layout so its
        // width and height are known.
        StickerView box = (StickerView) a.overlayLayout.getChildAt(a.overlayLayout.getChildCount() - 1);
        waitFor(() -> box.getWidth() > 0);
        return box;
    }

    @Test
    public void scaleHandleResizesAlongTheTurnedTextBox() throws Exception {
        // The box is turned by 90 degrees, so screen movements reach it rotated into its own axes.
        StickerView box = textBox(start(true), new Intent().putExtra("text", "Hi").putExtra("rotation", 90f));
        int w = box.getWidth(), h = box.getHeight();
        long t = SystemClock.uptimeMillis();
        box.scaleView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        box.scaleView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 130, 140, 0));
        // A drag of (30, 40) on the screen is 40 along the turned box's width and -30 along its height.
        assertEquals(w + 80, box.getLayoutParams().width, 2);
        assertEquals(h - 60, box.getLayoutParams().height, 2);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xhdpi")
    public void textBoxPictureIsLoadedAtTheBoxSize() throws Exception {
        // The xhdpi qualifier sets the screen density this test runs at.
        StickerView box = textBox(start(true), new Intent().putExtra("text", "Hi").putExtra("bgDrawable", "text_bg/tbg1.png"));
        Bitmap shown = ((BitmapDrawable) box.backgroundView.getDrawable()).getBitmap();
        // The background picture's bitmap must match the box's sticker size exactly in both
        // dimensions.
        assertEquals(box.stickerWidth, shown.getWidth());
        assertEquals(box.stickerHeight, shown.getHeight());
    }

    @Test
    public void saveWhereNoFolderCanBeMadeClosesItsDialogAndSendsNothing() throws Exception {
        AddBackgroundActivity a = start(true);
        AdvanceEditActivityTest.noSaveFolder();
        a.findViewById(R.id.save).performClick();
        // The current progress dialog is kept so the wait below can tell when a different dialog
        // has replaced it and been hidden.
        android.app.ProgressDialog crop = a.progressDialog;
        waitFor(() -> a.progressDialog != crop && !a.progressDialog.isShowing());
        // The path broadcast must never have been sent, since nothing was written.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> "send_path_add_bg".equals(i.getAction())));
    }

    @Test
    public void saveWritesJpegOfTheDrawnAreaAndSendsItsPath() throws Exception {
        AddBackgroundActivity a = start(true);
        Application app = RuntimeEnvironment.getApplication();
        a.findViewById(R.id.save).performClick();
        // The wait ends once any broadcast with the action send_path_add_bg has been recorded.
        waitFor(() -> !shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> "send_path_add_bg".equals(i.getAction())));
        Intent sent = shadowOf(app).getBroadcastIntents().stream().filter(i -> "send_path_add_bg".equals(i.getAction())).findFirst().get();
        byte[] jpeg = Files.readAllBytes(new File(sent.getStringExtra("path")).toPath());
        // A JPEG file always starts with the bytes 0xFF 0xD8, so this checks the format rather
        // than the extension.
        assertEquals(0xFFD8, ((jpeg[0] & 255) << 8) | (jpeg[1] & 255));
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The saved picture has exactly the canvas layout's size in pixels.
        assertEquals(a.canvasLayout.getWidth(), saved.getWidth());
        assertEquals(a.canvasLayout.getHeight(), saved.getHeight());
    }

    @Test
    public void textButtonOpensEditorAndItsResultAddsThenDoubleTapUpdatesATextBox() throws Exception {
        AddBackgroundActivity a = start(true);
        a.findViewById(R.id.btn_text).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), edit.getComponent().getClassName());
        shadowOf(a).receiveResult(edit, -1, new Intent().putExtras(edit.getExtras()).putExtra("text", "Hello"));
        StickerView box = (StickerView) a.overlayLayout.getChildAt(0);
        assertEquals("Hello", box.getText());

        long t = SystemClock.uptimeMillis();
        // Four events 60 ms apart, alternating action 0 (down) and 1 (up), make two quick taps at
        // the same point, which reopen the text editor for this box.
        for (int i = 0; i < 4; i++) {
            box.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 60, i % 2 == 0 ? 0 : 1, 100, 100, 0));
        }
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals("Hello", again.getStringExtra("text"));
        shadowOf(a).receiveResult(again, -1, new Intent().putExtras(again.getExtras()).putExtra("text", "Bye"));
        // A result for an existing box updates its text in place rather than adding another child.
        assertEquals(1, a.overlayLayout.getChildCount());
        assertEquals("Bye", box.getText());
    }

    @Test
    public void galleryAskedPermissionAndEmptyResultShowsImportErrorCameraResultShows() throws Exception {
        AddBackgroundActivity a = start(true);
        a.findViewById(R.id.btn_bg).performClick();
        tile(a.defaultFacesRecycler, 2).performClick();
        // The gallery tile asks for storage permission with request code 105, and no pick intent
        // is started until the request is answered.
        assertEquals(105, shadowOf(a).getLastRequestedPermission().requestCode);
        assertNotEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // The permission is granted first and then the result callback is called directly, as the
        // system would do after the user allowed it.
        a.onRequestPermissionsResult(105, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{0});
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A null result, even with RESULT_OK, counts as a failed import and produces the import
        // error toast.
        shadowOf(a).receiveResult(gallery, -1, null);
        assertEquals(a.getString(R.string.import_error), ShadowToast.getTextOfLatestToast());

        // The camera tile: the picture comes back through the path MediaPickerHelper keeps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        // FileProvider keeps its roots for the JVM, and each test has folders of its own.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        tile(a.defaultFacesRecycler, 1).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The camera result carries no data, so the screen reads the picture from the path stored
        // in MediaPickerHelper, which the test fills with a 30x20 blue PNG.
        try (FileOutputStream out = new FileOutputStream(MediaPickerHelper.getInstance().path)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(camera, -1, null);
        assertEquals(Color.BLUE, shown(a.imageView));
    }
}
