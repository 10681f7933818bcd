/*
 * Switches the editing screen into erase mode. It shows the size seek bar with an eraser-size
 * listener and the magic brush list, and hides the thumbnail list and filter seek bar. It
 * highlights the erase button, then sets the shared draw view to the first magic brush and active
 * erase drawing.
 */
package editor.listener;

import android.view.View;

import app.photo.core.brush.BrushDrawView;
import app.photo.core.brush.MagicBrush;
import app.photo.core.ui.widget.brush.MagicBrushAdapter;
import app.util.ViewUtils;
import net.branobex.bgchanger.R;
import net.branobex.bgchanger.main.activity.EditImageActivity;

public class EraseModeClickListener implements View.OnClickListener {

    public final EditImageActivity activity;

    public EraseModeClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sizeSeekBar.setVisibility(View.VISIBLE);
        // This listener replaces any brush-size listener on the same seek bar, so progress now
        // sets the eraser size directly, with no offset.
        activity.sizeSeekBar.setOnSeekBarChangeListener(new EraserSizeListener(activity));
        activity.thumbnailList.setVisibility(View.GONE);
        activity.filterSeekBar.setVisibility(View.GONE);
        activity.magicBrushList.setVisibility(View.VISIBLE);
        activity.modeIcon.setImageResource(R.drawable.erase);
        activity.eraseButton.setBackground(activity.getResources().getDrawable(R.drawable.border_bottom));
        ViewUtils.setViewColor(activity, R.color.colorAccent, activity.eraseButton);
        activity.resetButton.setBackgroundResource(0);
        ViewUtils.setViewColor(activity, R.color.text_color_edit, activity.resetButton);
        activity.brushButton.setBackgroundResource(0);
        ViewUtils.setViewColor(activity, R.color.text_color_edit, activity.brushButton);
        // The first entry of the magic brush list becomes the current brush, matching the adapter
        // selection reset to position 0 below. The cast expects that entry to be a MagicBrush.
        MagicBrush brush = (MagicBrush) MagicBrushAdapter.getMagicBrushes(activity.getApplicationContext()).get(0);
        activity.brushController.brushDrawView.setCurrentMagicBrush(brush);
        // Erase draw mode here, while brush mode sets MODE_BRUSH.
        activity.brushController.brushDrawView.setDrawMode(BrushDrawView.MODE_ERASE);
        activity.brushController.setBrushActive(true);
        MagicBrushAdapter adapter = (MagicBrushAdapter) activity.magicBrushList.getAdapter();
        adapter.selectedPosition = 0;
        activity.magicBrushList.scrollToPosition(0);
        adapter.notifyDataSetChanged();
    }
}
