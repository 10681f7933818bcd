/*
 * Shows one color swatch per string in colors and passes a tap, with that swatch's color string,
 * to the listener.
 */
package app.background.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import net.branobex.bgchanger.R;

public class ColorAdapter extends RecyclerView.Adapter {

    public OnColorSelectedListener listener;
    public Context context;
    /**
     * The array is kept as passed, not copied, and getItemCount() reads its length on every call.
     */
    public final String[] colors;

    public ColorAdapter(Context context, String[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates through the context's layout inflater service rather than the parent's context,
        // without attaching the view to the parent.
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.btxt_lst_item, viewGroup, false);
        ColorViewHolder holder = new ColorViewHolder(view);
        // getItemViewType is not overridden, so viewType is always 0 and every item view gets the
        // id 0.
        view.setId(viewType);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    /**
     * Color.parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws
     * IllegalArgumentException on any string it cannot read, so each entry must be such a color.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ColorViewHolder) viewHolder).image.setBackgroundColor(Color.parseColor(colors[position]));
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ColorViewHolder(View view) {
            super(view);
            // grid_image both shows the swatch color and takes the tap.
            image = (ImageView) view.findViewById(R.id.grid_image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // listener must be set before the first click. The listener gets the position + 1
                    // but the color from colors[position], so position 0 reports 1 with the first color.
                    listener.onColorSelected(getAdapterPosition() + 1, colors[getAdapterPosition()]);
                }
            });
        }
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int position, String color);
    }
}
