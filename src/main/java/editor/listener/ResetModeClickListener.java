/*
 * Leaves brush and erase modes. It hides the size seek bar and both brush lists, shows the filter
 * seek bar, clears highlighting from all three mode buttons and marks the mode icon as selected.
 * It then ends any open brush stroke and moves the filter bar to 20.
 */
package editor.listener;

import android.view.View;

import app.util.ViewUtils;
import net.branobex.bgchanger.R;
import net.branobex.bgchanger.main.activity.EditImageActivity;

public class ResetModeClickListener implements View.OnClickListener {

    public final EditImageActivity activity;

    public ResetModeClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sizeSeekBar.setVisibility(View.GONE);
        activity.thumbnailList.setVisibility(View.GONE);
        activity.filterSeekBar.setVisibility(View.VISIBLE);
        activity.magicBrushList.setVisibility(View.GONE);
        activity.resetButton.setBackgroundResource(0);
        ViewUtils.setViewColor(activity, R.color.text_color_edit, activity.resetButton);
        activity.eraseButton.setBackgroundResource(0);
        ViewUtils.setViewColor(activity, R.color.text_color_edit, activity.eraseButton);
        activity.brushButton.setBackgroundResource(0);
        ViewUtils.setViewColor(activity, R.color.text_color_edit, activity.brushButton);
        activity.modeIcon.setImageResource(R.drawable.erase_selected);
        activity.brushController.finishStroke();
        // A listener on the filter bar is called only if 20 differs from the bar's current
        // progress.
        activity.filterSeekBar.setProgress(20);
    }
}
