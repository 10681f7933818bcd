/*
 * Tab adapter that mirrors a ViewPager's pages as icon tabs. Rows are counted from the pager
 * adapter, each bind picks an icon by position and flags the row whose position equals
 * indicatorPosition, and a click on a row sets the pager's current item to that row's adapter
 * position.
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

public class TopTabPagerAdapter extends RecyclerTabLayout.TabAdapter<TopTabPagerAdapter.TopTabPagerViewHolder> {

    public Context context;
    /**
     * Assigned after the super constructor has run, which is what lets it read viewPager; it keeps
     * the adapter present at construction.
     */
    public PagerAdapter adapter = this.viewPager.getAdapter();

    public TopTabPagerAdapter(ViewPager viewPager, Context context) {
        super(viewPager);

        this.context = context;
    }

    @Override
    public int getItemCount() {
        return adapter.getCount();
    }

    @Override
    public void onBindViewHolder(TopTabPagerViewHolder holder, int position) {
        // Icons exist only for the first three positions; a higher position leaves the image view
        // unchanged.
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

        // Because every bind sets this either true or false, a recycled tab never keeps a stale
        // selected state.
        holder.icon.setSelected(position==indicatorPosition);
    }

    @Override
    public TopTabPagerViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        return new TopTabPagerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.top_tab_view, parent, false));
    }

    public class TopTabPagerViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public TopTabPagerViewHolder(View itemView) {
            super(itemView);

            this.icon = (ImageView) itemView.findViewById(R.id.image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the adapter position at click time, so the page chosen matches the
                    // tab's current place in the list.
                    viewPager.setCurrentItem(getAdapterPosition());
                }
            });
        }
    }
}
