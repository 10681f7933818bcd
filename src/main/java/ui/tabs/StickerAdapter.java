/*
 * Lists stickers given as asset paths. Each row decodes its asset into a bitmap and shows it
 * through Glide, and a tap decodes the same asset again and passes that bitmap to the listener. If
 * the load fails, the error is logged and the row's image is cleared.
 */
package ui.tabs;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.branobex.bgchanger.R;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    public StickerListener listener;
    public List<String> stickers;
    public Context context;

    public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.txt_vp_item_list);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the position at tap time, so the sticker matches the tapped row even after
            // recycling, and reloads from assets instead of reading the displayed image.
            listener.onStickerSelected(app.background.changer.core.util.BitmapLoader.loadAssetBitmap(StickerAdapter.this.context, StickerAdapter.this.stickers.get(getAdapterPosition())));
        }
    }

    public interface StickerListener {
        void onStickerSelected(Bitmap bitmap);
    }

    public StickerAdapter(Context context, List<String> stickers, int pagePosition, StickerListener listener) {
        this.context = context;
        this.stickers = stickers;
        this.listener = listener;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.sticker_item, parent, false);

        return new StickerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        try {
            Bitmap bitmap = app.background.changer.core.util.BitmapLoader.loadAssetBitmap(this.context, this.stickers.get(position));
            // Glide receives an already decoded bitmap, so here it only places it into the view.
            com.bumptech.glide.Glide.with(this.context).load(bitmap).into(holder.imageView);
        } catch (Exception e) {
            // A recycled item would otherwise keep the sticker it showed before.
            Log.e("StickerAdapter", "onBindViewHolder " + this.stickers.get(position), e);
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // One row per asset path; an empty list shows no rows.
        return this.stickers.size();
    }
}
