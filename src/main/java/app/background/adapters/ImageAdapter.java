package app.background.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

import java.util.List;

import net.branobex.bgchanger.R;

/**
 * Lists the images in uris, one item per entry, each loaded from the Uri's string form.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ImageClickListener listener;
    /**
     * The list is kept as passed, not copied, and getItemCount() reads its size on every call.
     */
    public List<Uri> uris;

    public ImageAdapter(Context context, List<Uri> uris) {
        this.context = context;
        this.uris = uris;
    }

    /**
     * Has no methods; the click handler reaches the activity by casting this field to
     * AddBackgroundActivity.ImageListener.
     */
    public interface ImageClickListener { }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_list_item, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;

        // Loads through the adapter's context, while onCreateViewHolder inflates with the parent view's context.
        Glide.with(context)
                .load(uris.get(position).toString())
                .thumbnail(0.1f)
                .dontAnimate()
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(holder.image);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView1);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // listener must be set to an AddBackgroundActivity.ImageListener before any
                    // click, or the cast or the activity read throws.
                    Uri uri = uris.get(getAdapterPosition());
                    // The listener is a class nested in the activity that holds it; the activity is reached through it.
                    AddBackgroundActivity.loadImageFromUri(((AddBackgroundActivity.ImageListener) listener).activity, uri);
                }
            });
        }
    }
}
