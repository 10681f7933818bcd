/*
 * Keeps three page-indicator dots on a TextActivity in step with a ViewPager. On each page
 * selection every dot is set hollow, then the dot for the selected page is filled. Positions above
 * 2 leave all three dots hollow.
 */
package app.edit.handler;

import androidx.viewpager.widget.ViewPager;

import com.zenlavo.auto.removebg.edit.TextActivity;

import net.branobex.bgchanger.R;

public class TabIndicatorListener implements ViewPager.OnPageChangeListener {
    public final TextActivity activity;

    public TabIndicatorListener(TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // empty
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // empty
    }

    @Override
    public void onPageSelected(int position) {
        // Reset all icons
        activity.firstPageDot.setImageResource(R.drawable.ic_holo_circle);
        activity.secondPageDot.setImageResource(R.drawable.ic_holo_circle);
        activity.thirdPageDot.setImageResource(R.drawable.ic_holo_circle);

        // Set selected icon
        switch (position) {
            case 0:
                activity.firstPageDot.setImageResource(R.drawable.ic_fill_circle);
                break;
            case 1:
                activity.secondPageDot.setImageResource(R.drawable.ic_fill_circle);
                break;
            case 2:
                activity.thirdPageDot.setImageResource(R.drawable.ic_fill_circle);
                break;
        }
    }
}
