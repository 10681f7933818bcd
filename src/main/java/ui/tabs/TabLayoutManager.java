package ui.tabs;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import net.branobex.bgchanger.editor.featuresfoto.sticker.adapter.RecyclerTabLayout;

/**
 * Layout manager for RecyclerTabLayout whose scrolling can be switched on and off through the
 * layout.
 */
public class TabLayoutManager extends LinearLayoutManager {

    public final RecyclerTabLayout tabLayout;

    public TabLayoutManager(RecyclerTabLayout layout, Context context) {
        // Tabs run left to right in adapter order, not reversed.
        super(context, HORIZONTAL, false);

        this.tabLayout = layout;
    }

    // Scrolling is allowed only while the tab layout has it enabled
    @Override
    public boolean canScrollHorizontally() {
        // Read on every call, so toggling the flag applies at once.
        return this.tabLayout.scrollEnabled;
    }
}
