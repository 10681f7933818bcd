/*
 * Binds PhotoItem paths to square grid cells, loading each file's thumbnail with Glide,
 * center-cropped, with no_image shown while loading and on error. The check mark is decided again
 * on every bind from selectedPaths, so a change to that list shows only once the affected items
 * are rebound. Taps go to gridListener through the one-argument onPhotoSelected. The adapter never
 * changes photos or selectedPaths itself; its caller fills them.
 */
package photo.editor.lib.ui.feature.picker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.branobex.bgchanger.R;

import photo.editor.lib.ui.feature.picker.listener.PhotoGridListener;
import photo.editor.lib.ui.feature.picker.model.PhotoItem;

/**
 * The square thumbnails of the photo grid. A tap hands the picture to gridListener; pictures
 * listed in selectedPaths carry a check mark.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.ViewHolder> {

    public PhotoGridListener gridListener;
    public List<PhotoItem> photos = new ArrayList<>();
    public List<String> selectedPaths = new ArrayList<>();
    /**
     * Used only to compute cell height; PhotoGridFragment passes the same value to its
     * GridLayoutManager.
     */
    public int columnCount;

    public PhotoGridAdapter(int columnCount) {
        this.columnCount = columnCount;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public View check;

        public ViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
            check = itemView.findViewById(R.id.v_selected);
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_photo, parent, false);
        // Square cells: the screen width shared by the columns.
        view.getLayoutParams().height = parent.getResources().getDisplayMetrics().widthPixels / Math.max(1, columnCount);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PhotoItem item = photos.get(position);
        // List.contains compares with equals, so a cell is checked only when selectedPaths holds
        // the path exactly as written in item.path.
        holder.check.setVisibility(selectedPaths.contains(item.path) ? View.VISIBLE : View.GONE);
        Glide.with(holder.photo.getContext()).load(new File(item.path)).centerCrop()
                .placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.photo);
        // Each bind makes a new listener that captures this position's item; gridListener is read
        // at tap time, so it may be set after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridListener != null) {
                    gridListener.onPhotoSelected(item);
                }
            }
        });
    }
}
