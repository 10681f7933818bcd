package app.edit.handler;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.branobex.bgchanger.R;

import app.background.changer.core.util.BitmapLoader;

/*
 adapter showing asset images to pick as text background
 */
public class AssetImageAdapter extends RecyclerView.Adapter {

    public final List<String> imagePaths;
    public Context context;
    public OnImageSelectListener listener;

    public AssetImageAdapter(Context context, List<String> list) {
        this.context = context;
        this.imagePaths = list;
    }

    /**
     * Empty interface that only serves as the declared type of listener. The tap handler narrows
     * it by a cast.
     */
    public interface OnImageSelectListener {
    }

    public class AssetImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public AssetImageViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.grid_image);
            this.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = AssetImageViewHolder.this.getAdapterPosition();
                    TextImageSelectListener textImageListener = (TextImageSelectListener) AssetImageAdapter.this.listener;
                    textImageListener.activity.backgroundView.setVisibility(View.VISIBLE);
                    // Indexes assetPaths with the adapter position. For example, tapping the third
                    // thumbnail (position 2) uses assetPaths.get(2), which must be the same file
                    // as imagePaths.get(2).
                    textImageListener.activity.bgPath = textImageListener.activity.assetPaths.get(position);
                    // A background colour of 0 drops any earlier solid colour choice. The colour
                    // handlers mirror this by clearing bgPath, so only one kind of background is
                    // recorded at a time.
                    textImageListener.activity.bgColor = 0;
                    // The bitmap is loaded scaled to the text view's current width and height, so
                    // the background matches the size the text occupies now.
                    textImageListener.activity.backgroundView.setImageBitmap(BitmapLoader.loadScaledBitmap(textImageListener.activity, textImageListener.activity.assetPaths.get(position), textImageListener.activity.textView.getWidth(), textImageListener.activity.textView.getHeight()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they describe where an item sits, not which item it is.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AssetImageViewHolder assetImageViewHolder = (AssetImageViewHolder) holder;
        Glide.with(this.context).load(Uri.parse("file:///android_asset/" + this.imagePaths.get(position))).into(assetImageViewHolder.imageView);
    }

    @Override
    public AssetImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AssetImageViewHolder assetImageViewHolder = new AssetImageViewHolder(((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.btxt_lst_item, parent, false));
        // Each item view's id is set to the view type it was created for.
        assetImageViewHolder.itemView.setId(viewType);
        assetImageViewHolder.itemView.setFocusable(false);
        assetImageViewHolder.itemView.setFocusableInTouchMode(false);
        return assetImageViewHolder;
    }
}
