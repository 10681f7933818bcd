/*
 * Icon tab strip for a ViewPager: there is one tab per page, the tab at indicatorPosition is
 * marked selected, and tapping a tab switches the pager to that page. The tab count always equals
 * the pager adapter's page count.
 */
package ui.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.branobex.bgchanger.R;
import net.branobex.bgchanger.editor.featuresfoto.sticker.adapter.RecyclerTabLayout;

public class TopTabAdapter extends RecyclerTabLayout.TabAdapter<TopTabAdapter.TopTabViewHolder> {

    public Context context;
    /**
     * Field initializers run after super(viewPager) returns, so this reads viewPager as the
     * superclass constructor left it, and it is not refreshed if the pager later gets another
     * adapter.
     */
    public PagerAdapter adapter = this.viewPager.getAdapter();

    public TopTabAdapter(ViewPager viewPager, Context context) {
        super(viewPager);

        this.context = context;
    }

    @Override
    public int getItemCount() {
        return adapter.getCount();
    }

    @Override
    public void onBindViewHolder(TopTabViewHolder holder, int position) {
        // Only positions 0, 1 and 2 have icons; any other position keeps whatever drawable the
        // view already held.
        switch (position) {
            case 0:
                holder.icon.setImageDrawable(context.getDrawable(R.drawable.emoij));
                break;
            case 1:
                holder.icon.setImageDrawable(context.getDrawable(R.drawable.heard));
                break;
            case 2:
                holder.icon.setImageDrawable(context.getDrawable(R.drawable.other));
                break;
        }

        // Selection is reapplied on every bind, so rebinding moves it off the previous tab.
        holder.icon.setSelected(position==indicatorPosition);
    }

    @Override
    public TopTabViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        return new TopTabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.top_tab_view, parent, false));
    }

    public class TopTabViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public TopTabViewHolder(View itemView) {
            super(itemView);

            this.icon = (ImageView) itemView.findViewById(R.id.image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(getAdapterPosition());
                }
            });
        }
    }
}
