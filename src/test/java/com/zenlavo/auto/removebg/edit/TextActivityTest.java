/*
 * Drives the text editor end to end under Robolectric: an editing session started from
 * AddBackgroundActivity returns its choices as intent extras, the background screen turns them
 * into a StickerView, and a double tap on that sticker reopens the editor, whose result updates
 * the same sticker. Shared helpers open an activity and let the main looper run, reach the colour
 * and picture lists by their place in the layout, press done and read the result, and synthesize
 * taps. The other tests start the editor with a hand-built extras bundle and check picture
 * backgrounds, the shadow colour picker, text fitting and cancelling.
 */
package com.zenlavo.auto.removebg.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import net.branobex.bgchanger.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.edit.handler.FontGridFragmentTwo;
import app.edit.handler.StickerView;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    /**
     * Runs the paused main looper for 100 ms of fake time, so posted and short delayed tasks such
     * as layout, pager settling and result handling run before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * setup() carries the activity through create, start, resume and visible; idling afterwards
     * lets its first layout pass finish, which the text-fitting checks rely on.
     */
    private static TextActivity open(Intent intent) {
        TextActivity a = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /** Clicks item i of the list in row 4 (text colour), 6 (background colour), 7 (pictures);
     * found by place, as the adapters set each list's id to their view type. */
    private static void clickInRow(Activity a, int row, int i) {
        // The first child of the content frame is the root of the inflated layout, and each
        // numbered row holds its list as child 1, so reordering the layout's rows shifts these
        // indices.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup list = (ViewGroup) ((ViewGroup) root.getChildAt(row)).getChildAt(1);
        list.getChildAt(i).findViewById(R.id.grid_image).performClick();
        idle();
    }

    private static Intent done(TextActivity a) {
        a.findViewById(R.id.btn_text_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    /**
     * Sends a down and an up 20 ms apart at (100, 100), both with downTime t; two calls 100 ms
     * apart make a double tap.
     */
    private static void tap(View v, long t) {
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void editedTextBecomesAStickerThatADoubleTapEditsAgain() {
        // A device configuration with reqGlEsVersion 0x20000, the encoding of OpenGL ES 2.0, is
        // installed before AddBackgroundActivity is built.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        AddBackgroundActivity bg = Robolectric.buildActivity(AddBackgroundActivity.class,
                new Intent().putExtra("fromMain", true)).setup().get();
        idle();
        bg.findViewById(R.id.btn_text).performClick();
        Intent started = shadowOf(bg).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), started.getComponent().getClassName());

        TextActivity a = open(started);
        a.textView.setText("Hello");
        ViewPager pager = a.findViewById(R.id.font_pager);
        // Switching to the second font page must mark the second page dot with the filled circle.
        pager.setCurrentItem(1);
        idle();
        assertEquals(R.drawable.ic_fill_circle, shadowOf(a.secondPageDot.getDrawable()).getCreatedFromResId());
        // Both font pages may be attached at once, so only the FontGridFragmentTwo instance gets
        // the click; item 2 there is expected to be fonts/font17.ttf.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FontGridFragmentTwo) {
                GridView grid = ((FontGridFragmentTwo) f).gridView;
                grid.performItemClick(grid.getChildAt(2), 2, 0);
            }
        }
        // Index 2 of the text colour row and index 0 of the background colour row give the colours
        // asserted below; choosing a colour leaves bgDrawable empty.
        clickInRow(a, 4, 2);
        clickInRow(a, 6, 0);
        Bundle r = done(a).getExtras();
        assertEquals("Hello", r.getString("text"));
        assertEquals("fonts/font17.ttf", r.getString("fontName"));
        assertEquals(Color.parseColor("#F44336"), r.getInt("tColor"));
        assertEquals(Color.parseColor("#FFFFFF"), r.getInt("bgColor"));
        assertEquals("", r.getString("bgDrawable"));
        // Position, size, shadow and alpha are not edited here, so each must come back exactly as
        // the starting intent carried it.
        for (String key : new String[]{"X", "Y", "wi", "he", "shadowColor", "shadowProg", "tAlpha", "bgAlpha"}) {
            assertEquals(key, started.getExtras().getInt(key), r.getInt(key));
        }

        // Delivering the editor's result to the background screen must append a new StickerView as
        // the last child of overlayLayout.
        shadowOf(bg).receiveResult(started, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        idle();
        ViewGroup canvas = bg.overlayLayout;
        StickerView sticker = (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
        assertEquals("Hello", sticker.textView.getText().toString());
        assertEquals(Color.parseColor("#F44336"), sticker.textView.getCurrentTextColor());
        assertNotSame(Typeface.DEFAULT, sticker.textView.getTypeface());
        assertEquals(Color.parseColor("#FFFFFF"), ((ColorDrawable) sticker.backgroundView.getBackground()).getColor());
        // The sticker's width must equal the wi extra, showing that the box size travelled through
        // the result.
        assertEquals(r.getInt("wi"), sticker.getWidth());
        // Renders the sticker offscreen and counts pixels exactly matching the text colour; more
        // than 50 shows the text was really drawn in that colour, not only set on the view.
        Bitmap shot = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(shot));
        int red = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                red += shot.getPixel(x, y) == Color.parseColor("#F44336") ? 1 : 0;
            }
        }
        assertTrue("text pixels " + red, red > 50);
        // The text size was fitted to the box: the laid-out text is no taller than the box.
        assertTrue(sticker.textView.getLayout().getHeight() <= sticker.textView.getHeight());

        // Two taps 100 ms apart must count as a double tap and start the editor again with the
        // sticker's current text, font and colours.
        long t = SystemClock.uptimeMillis();
        tap(sticker, t);
        tap(sticker, t + 100);
        idle();
        Intent again = shadowOf(bg).getNextStartedActivity();
        assertNotNull(again);
        assertEquals("Hello", again.getStringExtra("text"));
        assertEquals("fonts/font17.ttf", again.getStringExtra("fontName"));
        assertEquals(Color.parseColor("#F44336"), again.getIntExtra("tColor", 0));
        assertEquals(Color.parseColor("#FFFFFF"), again.getIntExtra("bgColor", 0));

        // The editor opens with the box's values; its result updates that box, adding none.
        TextActivity b = open(again);
        assertEquals("Hello", b.textView.getText().toString());
        b.textView.setText("Bye");
        // The child count is compared across the second result: the edit must change the existing
        // sticker's text and keep its font path, adding no sticker.
        int count = canvas.getChildCount();
        shadowOf(bg).receiveResult(again, Activity.RESULT_OK, done(b));
        idle();
        assertEquals(count, canvas.getChildCount());
        assertEquals("Bye", sticker.textView.getText().toString());
        assertEquals("fonts/font17.ttf", sticker.fontPath);
    }

    /**
     * Builds the extras an existing sticker would send: position 10, 20, a 400 by 300 box, white
     * text with no font, no picture, rotation 30, and the given shadow and background colours.
     */
    private static Intent bundle(int shadowColor, int bgColor) {
        return new Intent(RuntimeEnvironment.getApplication(), TextActivity.class)
                .putExtra("X", 10).putExtra("Y", 20).putExtra("wi", 400).putExtra("he", 300)
                .putExtra("text", "Hi").putExtra("fontName", "").putExtra("tColor", Color.WHITE)
                .putExtra("shadowColor", shadowColor).putExtra("shadowProg", 5)
                .putExtra("bgDrawable", "").putExtra("bgColor", bgColor).putExtra("rotation", 30f);
    }

    @Test
    public void pictureBackgroundReplacesTheColourAndPickerSetsShadow() {
        // Index 1 of the picture row must set bgPath to text_bg/tbg2.png and show that bitmap; the
        // pixel at (5, 5) is compared with a fixed value to prove the picture was decoded.
        TextActivity a = open(bundle(0x8000FF00, Color.RED));
        clickInRow(a, 7, 1);
        assertEquals("text_bg/tbg2.png", a.bgPath);
        int pixel = ((BitmapDrawable) a.backgroundView.getDrawable()).getBitmap().getPixel(5, 5);
        assertEquals(Color.rgb(200, 230, 201), pixel);

        // The picker opens on the shadow colour 0x8000FF00 from the extras; accepting it unchanged
        // must report the same colour with its alpha byte raised from 0x80 to 0xFF.
        a.findViewById(R.id.btn_shadow_color_pick).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        Bundle r = done(a).getExtras();
        assertEquals("text_bg/tbg2.png", r.getString("bgDrawable"));
        // With a picture chosen the background colour is reported as 0 instead of the Color.RED
        // from the extras, while text colour and the float rotation pass through unchanged.
        assertEquals(0, r.getInt("bgColor"));
        // The picker reports the shadow colour made opaque.
        assertEquals(0xFF00FF00, r.getInt("shadowColor"));
        assertEquals(Color.WHITE, r.getInt("tColor"));
        assertEquals(30f, r.getFloat("rotation"), 0f);
    }

    @Test
    public void longTextShrinksToFitTheBox() {
        TextActivity a = open(bundle(Color.BLACK, 0));
        float shortSize = a.textView.getTextSize();
        a.textView.setText("A much longer text that has to wrap over several lines to fit in");
        idle();
        float longSize = a.textView.getTextSize();
        assertTrue(longSize + " < " + shortSize, longSize < shortSize);
        // Inner height is the view height less top and bottom compound padding; the laid-out text
        // must fit inside it.
        int inner = a.textView.getHeight() - a.textView.getCompoundPaddingTop() - a.textView.getCompoundPaddingBottom();
        assertTrue(a.textView.getLayout().getHeight() <= inner);
    }

    @Test
    public void backLeavesWithoutAResult() {
        TextActivity a = open(bundle(Color.BLACK, 0));
        // Cancel must finish the editor with RESULT_CANCELED rather than RESULT_OK.
        a.findViewById(R.id.btn_text_cancel).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
