/*
 * Maps the size seek bar's progress to the brush width of the shared draw view. It adds 10, so
 * progress 0 gives size 10 and progress 20 gives size 30.
 */
package editor.listener;

import android.widget.SeekBar;

import app.photo.core.brush.BrushDrawView;
import net.branobex.bgchanger.main.activity.EditImageActivity;

public class BrushSizeListener implements SeekBar.OnSeekBarChangeListener{

    public final EditImageActivity activity;

    public BrushSizeListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BrushDrawView brushDrawView = activity.brushController.brushDrawView;
        // With no draw view, progress changes are ignored.
        if (brushDrawView != null) {
            brushDrawView.setBrushSize(progress + 10);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
