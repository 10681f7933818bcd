/*
 * Shows the fixed COLORS as swatches, marks the selected one, and keeps the brush layer's colour
 * equal to the selected swatch. A tap sets the selection and the colour at once and rebinds all
 * rows.
 */
package app.photo.core.ui.widget.brush;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.core.brush.BrushDrawView;
import net.branobex.bgchanger.R;

/**
 * The brush colours of brush mode as swatches; a tap makes one the brush colour.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
    /**
     * BrushDrawView also reads this array for its starting colour COLORS[0], which matches the
     * starting selection 0 here.
     */
    public static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.WHITE, Color.BLACK};

    public final Context context;
    public final BrushDrawView brushDrawView;
    /**
     * An index into COLORS, and the position whose colour onBindViewHolder pushes to the brush
     * layer.
     */
    public int selectedPosition;

    public ThumbnailAdapter(Context context, BrushDrawView brushDrawView) {
        this.context = context;
        this.brushDrawView = brushDrawView;
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailHolder(LayoutInflater.from(context).inflate(R.layout.thumbnail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        holder.swatch.setBackgroundColor(COLORS[position]);
        holder.itemView.setSelected(position == selectedPosition);
        if (position == selectedPosition) {
            // keeps the brush colour in step when a caller moves the selection
            brushDrawView.setBrushColor(COLORS[position]);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the palette size, so every position is a valid COLORS index.
        return COLORS.length;
    }

    public class ThumbnailHolder extends RecyclerView.ViewHolder {
        public final View swatch;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.thumbnail_swatch);
            itemView.setOnClickListener(v -> {
                selectedPosition = getAdapterPosition();
                brushDrawView.setBrushColor(COLORS[selectedPosition]);
                // Rebinding all rows moves the selected mark from the old swatch to the new one.
                notifyDataSetChanged();
            });
        }
    }
}
