package app.background.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.edit.handler.ItemInfo;
import app.edit.handler.OverlayView;
import app.background.changer.core.util.BitmapLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

import java.util.List;

import net.branobex.bgchanger.R;

/**
 * Lists sticker assets; a click puts the chosen one into the editor as a new OverlayView.
 */
public class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public EffectClickListener listener;
    public final List<String> paths;

    public interface EffectClickListener { }

    public EffectAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_list_item, parent, false);
        return new EffectViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EffectViewHolder holder = (EffectViewHolder) viewHolder;

        Glide.with(context)
                .load(Uri.parse("file:///android_asset/" + paths.get(position)))
                .thumbnail(0.8f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .dontAnimate()
                .override(150, 150)
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(holder.image);
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public EffectViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView1);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // listener must be set to an AddBackgroundActivity.StickerListener before any
                    // click, or the cast or the activity read throws.
                    String path = paths.get(getAdapterPosition());
                    // The listener is a class nested in the activity that holds it; the activity is reached through it.
                    AddBackgroundActivity activity = ((AddBackgroundActivity.StickerListener) listener).activity;
                    // The image tools and the slider panel close first, so none stays open over
                    // the editor after a pick.
                    activity.deleteButton.setVisibility(View.GONE);
                    activity.flipButton.setVisibility(View.GONE);
                    activity.duplicateButton.setVisibility(View.GONE);
                    activity.seekBarLayout.setVisibility(View.GONE);
                    // Place a 140dp sticker in the middle of the editor.
                    ItemInfo info = new ItemInfo();
                    // Centering subtracts half the 140dp size. If dpToPx gives 210 for 70 and 420
                    // for 140, a 1080px wide editor gets posX 330 and the sticker spans 330 to
                    // 750. Before layout the width and height are 0, so the sticker starts above
                    // and left of the origin.
                    info.posX = activity.overlayLayout.getWidth() / 2 - BitmapLoader.dpToPx(activity, 70);
                    info.posY = activity.overlayLayout.getHeight() / 2 - BitmapLoader.dpToPx(activity, 70);
                    info.width = BitmapLoader.dpToPx(activity, 140);
                    info.height = BitmapLoader.dpToPx(activity, 140);
                    info.rotation = 0.0F;
                    info.path = path;
                    info.type = "STICKER";
                    OverlayView overlay = new OverlayView(activity);
                    overlay.setComponentInfo(info);
                    activity.overlayLayout.addView(overlay);
                    // overlayListener is assigned only after the overlay is in the layout, and
                    // onStickerAdded runs last.
                    overlay.overlayListener = activity;
                    activity.onStickerAdded();
                }
            });
        }
    }
}
