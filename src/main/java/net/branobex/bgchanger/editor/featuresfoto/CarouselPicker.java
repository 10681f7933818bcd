/*
 * A ViewPager that shows several narrow pages side by side, each showing either an image or a
 * solid colour. The constructor reads an item_width attribute. onMeasure sizes the pager to its
 * tallest page and sets a negative page margin of the item width minus the pager's measured width,
 * so neighbouring pages slide into view. PickerAdapter inflates one page per PickerItem and
 * branches on whether the item is a DrawableItem or a ColorItem. setAdapter keeps every page
 * attached, so the visible neighbours stay in place.
 */
package net.branobex.bgchanger.editor.featuresfoto;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.app.res.util.PermissionUtils;

import java.util.List;

import net.branobex.bgchanger.R;

public class CarouselPicker extends ViewPager {

    public Context context;
    public int itemWidth;

    public CarouselPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Pages that overlap through the negative margin must be able to draw outside their own
        // bounds, or the neighbours would be cut off.
        setClipChildren(false);

        setFadingEdgeLength(0);

        int [] attrsArray = {
                R.attr.item_width
        };

        // item width in dp, defaults to 15
        TypedArray ta = this.context.obtainStyledAttributes(attrs, attrsArray, 0, 0);
        itemWidth = ta.getInt(0, 15);
        // The TypedArray is released back to the system once the value is read; it must not be
        // used after this.
        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page is measured with the pager's width and no height limit, to find its
            // natural height; with no pages attached yet the height stays 0.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }

        // The pager's height is forced to the tallest page, whatever height the layout asked for.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // margin to add to left & right (negative margin)
        // this will ensure that next and previous pages are visible (partially)
        int offsetSides = -getMeasuredWidth();

        offsetSides += PermissionUtils.dpToPx(context, itemWidth);

        // Example: a measured width of 1080 px with dpToPx returning 300 gives a margin of -780,
        // so each page takes 300 px and the rest of the width shows its neighbours.
        setPageMargin(offsetSides);
    }

    /**
     * Builds one page per PickerItem from layoutRes. The layout must hold an ImageView R.id.icon
     * and a view R.id.color, or instantiateItem() throws a NullPointerException.
     */
    public static class PickerAdapter extends PagerAdapter {
        public Context context;
        public int layoutRes;
        public List<PickerItem> items;

        public PickerAdapter(Context context, List<PickerItem> items, int layoutRes) {
            this.context = context;
            this.layoutRes = layoutRes;
            this.items = items;

            // A layoutRes of 0 means no layout was given, so the built-in carousel_picker layout
            // is used.
            if (layoutRes == 0)
                this.layoutRes = R.layout.carousel_picker;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem() returns the inflated page itself, so a page and its key are the same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(layoutRes, null);

            ImageView iconView = view.findViewById(R.id.icon);
            View colorView = view.findViewById(R.id.color);
            PickerItem item = items.get(position);
            // The icon starts out visible, so an item that is not a drawable and has a null colour
            // leaves the icon shown with no image set.
            iconView.setVisibility(View.VISIBLE);
            if (item.isDrawable()) {
                iconView.setVisibility(View.VISIBLE);
                colorView.setVisibility(View.GONE);

                iconView.setImageDrawable(item.getDrawable());
            } else if (item.getColor() != null) {
                iconView.setVisibility(View.GONE);
                colorView.setVisibility(View.VISIBLE);

                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as one without a leading '#'.
                colorView.setBackgroundColor(Color.parseColor(item.getColor()));
            }

            // The page is tagged with its position so it can be told apart from the other pages.
            view.setTag(position);
            // PagerAdapter requires instantiateItem to add the page to the container itself.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
    /**
     * isDrawable decides which branch the adapter takes; getColor is used only when that returns
     * false.
     */
    public interface PickerItem {

        boolean isDrawable();

        String getColor();

        Bitmap getBitmap();

        Drawable getDrawable();
    }

    public static class DrawableItem implements PickerItem {

        public Drawable drawable;
        public Bitmap bitmap;

        public DrawableItem(Drawable drawable) {
            this.drawable = drawable;
            // The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
            this.bitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        public boolean isDrawable() {
            return true;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public String getColor() {
            return null;
        }
    }

    public static class ColorItem implements PickerItem {

        public String color;

        public ColorItem(String color) {
            // The string is later passed to Color.parseColor, for example "#FF0000".
            this.color = color;
        }

        public boolean isDrawable() {
            return false;
        }

        public Bitmap getBitmap() {
            return null;
        }

        @Override
        public Drawable getDrawable() {
            return null;
        }

        public String getColor() {
            return color;
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // All pages stay attached, so the partly visible neighbours are never dropped. The adapter
        // must not be null, because getCount() is called on it.
        setOffscreenPageLimit(adapter.getCount());
    }
}
