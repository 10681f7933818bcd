/*
 * Ties a tab list to a ViewPager through TabAdapter: the adapter's indicatorPosition marks the
 * selected tab, and setUpWithAdapter both installs the adapter and listens for page changes.
 * scrollToTab reads adapter, so it works only after setUpWithAdapter has run.
 */
package net.branobex.bgchanger.editor.featuresfoto.sticker.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ui.tabs.IndicatorAnimator;
import ui.tabs.TabLayoutManager;

/**
 * A list of tabs kept in step with a ViewPager: the pager's page is the selected tab, and a
 * tab tap moves the pager.
 */
public class RecyclerTabLayout extends RecyclerView {

    /** The tabs' adapter, bound to the pager it follows; indicatorPosition is the selected tab. */
    public abstract static class TabAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
        public ViewPager viewPager;
        /**
         * Starts at 0 until scrollToTab changes it.
         */
        public int indicatorPosition;

        public TabAdapter(ViewPager viewPager) {
            this.viewPager = viewPager;
        }
    }

    public boolean scrollEnabled = true;
    public TabAdapter<?> adapter;
    public LinearLayoutManager layoutManager;

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new TabLayoutManager(this, context);
        setLayoutManager(layoutManager);
    }

    public void setUpWithAdapter(TabAdapter<?> tabAdapter) {
        adapter = tabAdapter;
        setAdapter(tabAdapter);
        // Each page selection runs a 0 to 1 animation over 200 ms, with an IndicatorAnimator for
        // the new position receiving every step.
        tabAdapter.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                animator.addUpdateListener(new IndicatorAnimator(RecyclerTabLayout.this, position));
                animator.setDuration(200);
                animator.start();
            }
        });
        // An offset of 0 makes the current page's tab both marked and scrolled into view at setup.
        scrollToTab(tabAdapter.viewPager.getCurrentItem(), 0f, true);
    }

    /** Selects the tab at position and scrolls it into view as positionOffset (0..1) grows. */
    public void scrollToTab(int position, float positionOffset, boolean fitIndicator) {
        // The tabs are rebound only when the selection actually changes.
        if (fitIndicator && adapter.indicatorPosition != position) {
            adapter.indicatorPosition = position;
            adapter.notifyDataSetChanged();
        }
        // The list scrolls only at the start of a move (offset 0) or its end (1 or more); offsets
        // in between leave it where it is.
        if (positionOffset >= 1f || positionOffset == 0f) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }
}
