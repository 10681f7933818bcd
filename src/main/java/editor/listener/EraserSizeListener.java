/*
 * Passes the size seek bar's progress straight to the shared draw view as the eraser size. It ends
 * the controller's stroke when the user lifts off the bar.
 */
package editor.listener;

import android.widget.SeekBar;

import app.photo.core.brush.BrushDrawView;
import net.branobex.bgchanger.main.activity.EditImageActivity;

public class EraserSizeListener implements SeekBar.OnSeekBarChangeListener{
    public final EditImageActivity activity;

    public EraserSizeListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BrushDrawView brushDrawView = activity.brushController.brushDrawView;
        // Progress is not scaled, so progress 0 gives eraser size 0 and 35 gives 35. With no draw
        // view, the change is ignored.
        if (brushDrawView != null) {
            brushDrawView.setBrushEraserSize(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.brushController.finishStroke();
    }

}
