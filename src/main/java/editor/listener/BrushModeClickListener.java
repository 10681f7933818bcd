/*
 * Switches the editing screen into brush mode. It shows the size seek bar and thumbnail list and
 * hides the filter seek bar and magic brush list. It highlights the brush button while clearing
 * the erase and reset buttons, then puts the shared brush controller into active brush drawing.
 */
package editor.listener;

import android.view.View;

import app.photo.core.brush.BrushDrawView;
import app.photo.core.ui.widget.brush.ThumbnailAdapter;
import app.util.ViewUtils;
import net.branobex.bgchanger.R;
import net.branobex.bgchanger.main.activity.EditImageActivity;

public class BrushModeClickListener implements View.OnClickListener {

    public final EditImageActivity activity;

    public BrushModeClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sizeSeekBar.setVisibility(View.VISIBLE);
        activity.thumbnailList.setVisibility(View.VISIBLE);
        ThumbnailAdapter adapter = (ThumbnailAdapter) activity.thumbnailList.getAdapter();
        // Selection returns to the first thumbnail and the list scrolls back to it;
        // notifyDataSetChanged redraws the rows so the highlight moves there.
        adapter.selectedPosition = 0;
        activity.thumbnailList.scrollToPosition(0);
        adapter.notifyDataSetChanged();
        activity.filterSeekBar.setVisibility(View.GONE);
        activity.magicBrushList.setVisibility(View.GONE);
        activity.modeIcon.setImageResource(R.drawable.erase);
        activity.eraseButton.setBackgroundResource(0);
        ViewUtils.setViewColor(activity, R.color.text_color_edit, activity.eraseButton);
        activity.resetButton.setBackgroundResource(0);
        ViewUtils.setViewColor(activity, R.color.text_color_edit, activity.resetButton);
        activity.brushButton.setBackground(activity.getResources().getDrawable(R.drawable.border_bottom));
        ViewUtils.setViewColor(activity, R.color.colorAccent, activity.brushButton);
        // Brush draw mode, while erase mode sets MODE_ERASE.
        activity.brushController.brushDrawView.setDrawMode(BrushDrawView.MODE_BRUSH);
        activity.brushController.setBrushActive(true);
        // This listener replaces the eraser listener that erase mode sets on the same seek bar. It
        // is attached before setProgress so the change below reaches it: progress 20 plus the
        // offset of 10 gives brush size 30, provided the bar was not already at 20.
        activity.sizeSeekBar.setOnSeekBarChangeListener(new BrushSizeListener(activity));
        activity.sizeSeekBar.setProgress(20);
    }
}
