package app.background.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.background.changer.core.edit.ColorPickerListener;
import app.background.changer.core.util.MediaPickerHelper;
import c.f.a.c_2;
import c.f.a.m.u.k_2;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;
import com.zenlavo.auto.removebg.edit.AddBackgroundActivity$AssetListener;

import java.util.List;

import colorpicker.g_2;

import net.branobex.bgchanger.R;

/**
 * Item behavior depends on position. Positions 0 to 2 are action tiles, overlays are handled only
 * from 8 on, and clicks are routed by position.
 */
public class AssetGridAdapter extends RecyclerView.d_2 {

    public Context context;
    public AssetClickListener listener;
    public final List<String> paths;
    public boolean hideOverlay = false;

    public AssetGridAdapter(Context context, List<String> paths, boolean hideOverlay) {
        this.context = context;
        this.paths = paths;
        this.hideOverlay = hideOverlay;
        // Enable stable ids; not allowed once observers are registered.
        if (a.a()) {
            throw new IllegalStateException("Cannot change whether this adapter has " +
                    "stable IDs while the adapter has registered observers.");
        }
        b_4 = true;
    }

    public interface AssetClickListener { }

    @Override
    public RecyclerView.z e(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_item, parent, false);
        return new AssetViewHolder(v);
    }

    @Override
    public long b(int i) {
        return (long) i;
    }

    @Override
    public int c(int i) {
        return i;
    }

    @Override
    public int a() {
        return paths.size();
    }

    @Override
    public void d(RecyclerView.z viewHolder, int i) {
        AssetViewHolder holder = (AssetViewHolder) viewHolder;

        // Overlay visibility is set only for positions 8 and up, and only there is hideOverlay
        // read; for 0 to 7 the overlay keeps whatever visibility the view already had.
        if(i > 7){
            if (hideOverlay){
                holder.overlay.setVisibility(View.GONE);
            }else{
                holder.overlay.setVisibility(View.VISIBLE);
            }
        }

        // Nothing here sets image back to visible, so once hidden it stays hidden in that view.
        if ((i == 0) || (i == 1) || (i == 2)) {
            holder.image.setVisibility(View.GONE);
        }

        c_2.e(context)
                .n(Uri.parse("file:///android_asset/" + paths.get(i)))
                .R(0.8f)
                .f(k_2.a)
                .y(true)
                .g()
                .r(150, 150)
                .c()
                .s(R.drawable.no_image)
                .k(R.drawable.no_image)
                .K(holder.actionImage);
    }

    public class AssetViewHolder extends RecyclerView.z {

        public ImageView image, actionImage, overlay;

        public AssetViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView);
            actionImage = (ImageView) view.findViewById(R.id.imageView1);
            overlay = (ImageView) view.findViewById(R.id.imageView2);
            actionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = f();
                    // The path is read before branching, so even the action positions need a valid
                    // entry in paths.
                    String path = paths.get(f());
                    // The listener is an inner class of the activity; the activity is reached through it.
                    AddBackgroundActivity$AssetListener assetListener = (AddBackgroundActivity$AssetListener) listener;
                    // Position 0 opens the color picker, 1 the camera, 2 the gallery; the rest are asset backgrounds.
                    if (position == 0) {
                        AddBackgroundActivity activity = assetListener.this$0;
                        new g_2(activity, activity.selectedColor, new ColorPickerListener(activity)).a.show();
                    } else {
                        boolean granted = false;
                        if (position == 1) {
                            AddBackgroundActivity activity = assetListener.this$0;
                            // The camera opens only when both checks return 0. Otherwise
                            // b.h.b.a_2.c is called with both permission names and code 104, and
                            // nothing opens on this click.
                            if (b.h.c.a_2.a(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0
                                    && b.h.c.a_2.a(activity, "android.permission.CAMERA") == 0) {
                                granted = true;
                            } else {
                                b.h.b.a_2.c(activity,
                                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                        "android.permission.CAMERA"}, 104);
                            }
                            if (granted) {
                                MediaPickerHelper.getInstance().openCamera(assetListener.this$0);
                            }
                        } else if (position == 2) {
                            AddBackgroundActivity activity = assetListener.this$0;
                            // The gallery needs only WRITE_EXTERNAL_STORAGE. When the check is not
                            // 0, code 105 is used and nothing opens on this click.
                            if (b.h.c.a_2.a(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                                b.h.b.a_2.c(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 105);
                            } else {
                                granted = true;
                            }
                            if (granted) {
                                MediaPickerHelper.getInstance().openGallery(assetListener.this$0);
                            }
                        } else {
                            // Every position from 3 up applies its asset, and only then is
                            // assetBackgroundSelected set.
                            AddBackgroundActivity.setBackgroundAsset(assetListener.this$0, path, true);
                            assetListener.this$0.assetBackgroundSelected = true;
                        }
                    }
                }
            });
        }
    }
}
