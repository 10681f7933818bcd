/*
 * Shows a grid of backgrounds read from the app's asset folder and routes a tap on a cell to the
 * editing activity. Each cell loads its asset path into an image through Glide. The first three
 * cells hide their base image. Cells past index 7 show an overlay unless hideOverlay is set. The
 * click handler reaches the activity through the listener field, which must be set before the
 * first tap.
 */
package app.background.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.edit.handler.ColorPickListener;
import app.background.changer.core.util.MediaPickerHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

import java.util.List;

import colorpicker.ColorPickerDialog;

import net.branobex.bgchanger.R;

/**
 * Binds one cell per entry in paths, and an entry's position decides what a tap on it does, so the
 * order of paths matters.
 */
public class AssetGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public AssetClickListener listener;
    /**
     * Kept as passed, not copied; getItemCount reads its size on each call, and position i maps to
     * paths.get(i) both when binding and when clicking.
     */
    public final List<String> paths;
    /**
     * Read only in onBindViewHolder, and only for positions above 7.
     */
    public boolean hideOverlay = false;

    public AssetGridAdapter(Context context, List<String> paths, boolean hideOverlay) {
        this.context = context;
        this.paths = paths;
        this.hideOverlay = hideOverlay;
        // Enable stable ids; not allowed once observers are registered.
        setHasStableIds(true);
    }

    /**
     * Has no methods; the click handler reaches the activity by casting the listener field to
     * AddBackgroundActivity.AssetListener.
     */
    public interface AssetClickListener { }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_item, parent, false);
        return new AssetViewHolder(v);
    }

    /**
     * Returns the position itself, so with stable ids an item's id changes whenever entries are
     * inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position; the
     * visibility changes in onBindViewHolder are never undone and therefore cannot carry over into
     * another cell.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AssetViewHolder holder = (AssetViewHolder) viewHolder;

        // Positions 0 to 7 leave the overlay as the layout inflates it; from 8 on, hideOverlay
        // picks GONE or VISIBLE.
        if(position > 7){
            if (hideOverlay){
                holder.overlay.setVisibility(View.GONE);
            }else{
                holder.overlay.setVisibility(View.VISIBLE);
            }
        }

        // The base image is hidden for the three action cells only; every other cell keeps the
        // layout's visibility.
        if ((position == 0) || (position == 1) || (position == 2)) {
            holder.image.setVisibility(View.GONE);
        }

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
                .into(holder.actionImage);
    }

    public class AssetViewHolder extends RecyclerView.ViewHolder {

        /**
         * image is only ever hidden, actionImage receives both the loaded asset and the tap, and
         * overlay is only shown or hidden.
         */
        public ImageView image, actionImage, overlay;

        public AssetViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView);
            actionImage = (ImageView) view.findViewById(R.id.imageView1);
            overlay = (ImageView) view.findViewById(R.id.imageView2);
            actionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so it follows the adapter's current data;
                    // the path is looked up for every cell, though only cells past 2 use it.
                    int position = getAdapterPosition();
                    String path = paths.get(position);
                    // The listener is a class nested in the activity that holds it; the activity is reached through it.
                    AddBackgroundActivity.AssetListener assetListener = (AddBackgroundActivity.AssetListener) listener;
                    // Position 0 opens the color picker, 1 the camera, 2 the gallery; the rest are asset backgrounds.
                    if (position == 0) {
                        AddBackgroundActivity activity = assetListener.activity;
                        new ColorPickerDialog(activity, activity.backgroundColor, new ColorPickListener(activity)).dialog.show();
                    } else {
                        // Starts false and is set only when the needed permissions are already
                        // granted; the result of a request arrives later in the activity with code
                        // 104 or 105.
                        boolean granted = false;
                        if (position == 1) {
                            AddBackgroundActivity activity = assetListener.activity;
                            // The camera opens only when both permissions are granted. Otherwise
                            // requestPermissions is called with both permission names and code 104, and
                            // nothing opens on this click.
                            if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                                granted = true;
                            } else {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                        "android.permission.CAMERA"}, 104);
                            }
                            if (granted) {
                                MediaPickerHelper.getInstance().openCamera(assetListener.activity);
                            }
                        } else if (position == 2) {
                            AddBackgroundActivity activity = assetListener.activity;
                            // The gallery needs only WRITE_EXTERNAL_STORAGE. When it is not
                            // granted, code 105 is used and nothing opens on this click.
                            if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 105);
                            } else {
                                granted = true;
                            }
                            if (granted) {
                                MediaPickerHelper.getInstance().openGallery(assetListener.activity);
                            }
                        } else {
                            // Loads the tapped asset as the background, then flags on the activity
                            // that an asset background is in use.
                            AddBackgroundActivity.loadAssetBackground(assetListener.activity, path, true);
                            assetListener.activity.assetBackgroundSelected = true;
                        }
                    }
                }
            });
        }
    }
}
