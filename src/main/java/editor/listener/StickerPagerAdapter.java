/*
 * Pager adapter with three pages of stickers for the editing activity. Each page is inflated from
 * one layout holding a four-column grid and gets a StickerAdapter over one of three sticker sets
 * from PermissionUtils. The page is added to the pager container and returned as its own key, and
 * destroyItem removes that same view.
 */
package editor.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ui.tabs.StickerAdapter;
import common.app.res.util.PermissionUtils;
import net.branobex.bgchanger.R;
import net.branobex.bgchanger.main.activity.EditImageActivity;

public class StickerPagerAdapter extends PagerAdapter {


    public final EditImageActivity activity;

    public StickerPagerAdapter(EditImageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View v, Object object) {
        // instantiateItem returns the page view itself as its key, so a view matches an object
        // only when they are the same instance.
        return v.equals(object);
    }

    /**
     * This uses the View-based overload and casts the container to ViewPager, which holds only
     * while this adapter is set on a ViewPager.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with a null parent and attach false leaves adding the view to the container to
        // addView below.
        View view = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.sticker_items, null, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), 4));
        // Positions 0 to 2 map to the three sticker sets, matching getCount of 3; any other
        // position would leave the grid without an adapter.
        switch (position) {
            case 0:
                recyclerView.setAdapter(new StickerAdapter(activity.getApplicationContext(), PermissionUtils.getStickerSetOne(), position, activity));
                break;
            case 1:
                recyclerView.setAdapter(new StickerAdapter(activity.getApplicationContext(), PermissionUtils.getStickerSetTwo(), position, activity));
                break;
            case 2:
                recyclerView.setAdapter(new StickerAdapter(activity.getApplicationContext(), PermissionUtils.getStickerSetThree(), position, activity));
                break;
        }
        container.addView(view);
        return view;
    }
}
