/*
 * Feeds a grid with one view per Uri of the list it is given, loading each picture through Glide.
 * Taps on an item's menu button go to an OnMenuClickListener together with that item's position.
 * The list is held, not copied, so after the caller changes it, notifyDataSetChanged redraws the
 * grid from the new contents.
 */
package net.branobex.bgchanger.collection;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.branobex.bgchanger.R;

/**
 * The grid items of the collection: a square thumbnail of each saved picture and a menu button.
 */
public class CollectionAdapter extends BaseAdapter {

    /** Told which item's menu button was tapped. */
    public interface OnMenuClickListener {
        void onMenuClick(View view, int position);
    }

    public final Context context;
    public final List<Uri> uris;
    public final boolean isCutout;
    public final OnMenuClickListener listener;

    public CollectionAdapter(Context context, List<Uri> uris, boolean isCutout, OnMenuClickListener listener) {
        this.context = context;
        this.uris = uris;
        this.isCutout = isCutout;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return uris.size();
    }

    /** The picture's Uri. */
    @Override
    public Object getItem(int position) {
        return uris.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only a null convertView inflates a new item layout.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false);
        }
        // Cutouts are transparent, so they sit on grey to show their outline.
        view.setBackgroundResource(isCutout ? R.color.material_grey_300 : R.color.basic_white);
        ImageView thumbnail = view.findViewById(R.id.img_thumbnail);
        Glide.with(context).load(uris.get(position)).centerCrop().into(thumbnail);
        // The listener is set again on every bind, so a recycled view reports its new position
        // rather than the one it was first built for.
        view.findViewById(R.id.btn_item_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClick(v, position);
            }
        });
        return view;
    }
}
