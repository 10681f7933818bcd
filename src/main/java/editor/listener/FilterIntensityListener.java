/*
 * Turns seek bar progress into a filter intensity on the photo view by dividing by 100.
 */
package editor.listener;

import android.widget.SeekBar;

import net.branobex.bgchanger.main.activity.EditImageActivity;

public class FilterIntensityListener implements SeekBar.OnSeekBarChangeListener {

    public final EditImageActivity activity;

    public FilterIntensityListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The float cast comes first, so progress 45 gives 0.45; integer division would give 0 for
        // every value below 100.
        activity.photoEditorView.setFilterIntensity((float) progress / 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
