/*
 * Lists the magic brushes as named rows and marks the selected one. Tapping a row stores its
 * position, hands that brush to the brush layer, and rebinds every row so the mark moves.
 */
package app.photo.core.ui.widget.brush;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.photo.core.brush.BrushDrawView;
import app.photo.core.brush.MagicBrush;
import net.branobex.bgchanger.R;

/**
 * The eraser tips of erase mode; a tap makes one the brush layer's current magic brush.
 */
public class MagicBrushAdapter extends RecyclerView.Adapter<MagicBrushAdapter.BrushHolder> {
    public final Context context;
    public final BrushDrawView brushDrawView;
    /**
     * Built once from getMagicBrushes; row positions index straight into it.
     */
    public final List<MagicBrush> brushes;
    /**
     * Starts at 0, so the first row shows as selected, while the brush layer gets a brush only
     * from a tap.
     */
    public int selectedPosition;

    public MagicBrushAdapter(Context context, BrushDrawView brushDrawView) {
        this.context = context;
        this.brushDrawView = brushDrawView;
        this.brushes = getMagicBrushes(context);
    }

    public static List<MagicBrush> getMagicBrushes(Context context) {
        // Blur radii are given in dp and turned into px, so at density 2 the three tips get 0, 8
        // and 20 px.
        float density = context.getResources().getDisplayMetrics().density;
        List<MagicBrush> list = new ArrayList<>();
        list.add(new MagicBrush(context.getString(R.string.magic_brush_hard), 0));
        list.add(new MagicBrush(context.getString(R.string.magic_brush_soft), 4 * density));
        list.add(new MagicBrush(context.getString(R.string.magic_brush_softer), 10 * density));
        return list;
    }

    @Override
    public BrushHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrushHolder(LayoutInflater.from(context).inflate(R.layout.magic_brush_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BrushHolder holder, int position) {
        holder.name.setText(brushes.get(position).name);
        holder.name.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return brushes.size();
    }

    /**
     * An inner class rather than a static one, so the click handler can reach the adapter's
     * position, brushes and layer.
     */
    public class BrushHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public BrushHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.brush_name);
            itemView.setOnClickListener(v -> {
                selectedPosition = getAdapterPosition();
                brushDrawView.setCurrentMagicBrush(brushes.get(selectedPosition));
                // Refreshes every row, since both the old and the new selection need rebinding.
                notifyDataSetChanged();
            });
        }
    }
}
