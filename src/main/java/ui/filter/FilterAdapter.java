/*
 * Binds one thumbnail bitmap and one filter name per row and outlines the selected row with an
 * accent border. The bitmaps and filters lists are read at the same index, so they must line up,
 * and filters needs at least as many entries as bitmaps, whose size alone sets the item count. A
 * tap on a row stores its position in selectedIndex, passes that filter's config string to the
 * callback, and then rebinds every row so the border follows the tap.
 */
package ui.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.List;

import net.branobex.bgchanger.R;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    public FilterCallback callback;
    public Context context;
    public int borderWidth;
    public List<Bitmap> bitmaps;
    public List<FilterUtils.FilterItem> filters;
    /**
     * Starts at 0, so the first row is outlined before any tap.
     */
    public int selectedIndex = 0;

    public FilterAdapter(List<Bitmap> bitmaps, FilterCallback callback, Context context, List<FilterUtils.FilterItem> filters) {
        this.callback = callback;
        this.bitmaps = bitmaps;
        this.context = context;
        this.filters = filters;
        // Three density-independent pixels, turned into device pixels once and used for every
        // row's border.
        this.borderWidth = app.background.changer.core.util.BitmapLoader.dpToPx(this.context, 3);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.nameView.setText(filters.get(position).name);
        holder.image.setImageBitmap(bitmaps.get(position));

        holder.image.setBorderColor(context.getResources().getColor(R.color.colorAccent));
        // Both states keep the same border width, and the unselected one is transparent, so items
        // don't change size when the selection moves.
        if(selectedIndex == position) {
            holder.image.setBorderColor(context.getResources().getColor(R.color.colorAccent));
            holder.image.setBorderWidth(this.borderWidth);
        } else {
            holder.image.setBorderColor(Color.TRANSPARENT);
            holder.image.setBorderWidth(this.borderWidth);
        }
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_view, parent, false));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image;
        public TextView nameView;

        public FilterViewHolder(View view) {
            super(view);
            this.image = (RoundedImageView) view.findViewById(R.id.imgFilterView);
            this.nameView = (TextView) view.findViewById(R.id.txtFilterName);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after rows are rebound or recycled.
                    selectedIndex = getAdapterPosition();
                    callback.onFilterSelected(filters.get(selectedIndex).config);
                    // Refresh all items so the selection border moves
                    FilterAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
