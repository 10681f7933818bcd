/*
 * Lays out a CarouselPicker holding one drawable item and one colour item, then checks its
 * geometry and each page's views. item_width is passed as 80 through an attribute set, so the
 * pages' left edges must lie 80 density-scaled pixels apart, rounded, and the picker's height must
 * wrap to one item's measured height. A drawable item shows its icon and hides the colour view; a
 * colour item does the reverse, with a ColorDrawable background of the parsed colour.
 */
package net.branobex.bgchanger.editor.featuresfoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import net.branobex.bgchanger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarouselPickerTest {

    @Test
    public void showsDrawableAndColourPagesItemWidthApart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarouselPicker picker = new CarouselPicker(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.item_width, "80").build());
        BitmapDrawable icon = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        picker.setAdapter(new CarouselPicker.PickerAdapter(activity, Arrays.<CarouselPicker.PickerItem>asList(
                new CarouselPicker.DrawableItem(icon), new CarouselPicker.ColorItem("#4CAF50")), 0));
        activity.setContentView(picker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(getMainLooper()).idle();

        assertEquals(2, picker.getChildCount());
        // Pages are found by tag, which holds their adapter position.
        View first = picker.findViewWithTag(0), second = picker.findViewWithTag(1);
        float density = activity.getResources().getDisplayMetrics().density;
        // The test expects item_width in dp: 80 times the display density, rounded to whole
        // pixels.
        assertEquals(Math.round(80 * density), second.getLeft() - first.getLeft());
        assertEquals(first.getMeasuredHeight(), picker.getHeight());

        assertEquals(View.VISIBLE, first.findViewById(R.id.icon).getVisibility());
        assertEquals(icon, ((android.widget.ImageView) first.findViewById(R.id.icon)).getDrawable());
        assertEquals(View.GONE, first.findViewById(R.id.color).getVisibility());
        View colour = second.findViewById(R.id.color);
        assertEquals(View.VISIBLE, colour.getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.icon).getVisibility());
        assertEquals(Color.parseColor("#4CAF50"), ((ColorDrawable) colour.getBackground()).getColor());
    }
}
