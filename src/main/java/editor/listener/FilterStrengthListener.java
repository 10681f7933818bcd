/*
 * Sets filter intensity on the photo view from seek bar progress, using the same divide-by-100
 * scaling as FilterIntensityListener.
 */
package editor.listener;

import android.widget.SeekBar;

import net.branobex.bgchanger.main.activity.EditImageActivity;

public class FilterStrengthListener implements SeekBar.OnSeekBarChangeListener {

    public final EditImageActivity activity;

    public FilterStrengthListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Casting before dividing keeps the fraction, so progress 20 becomes 0.2 instead of
        // integer 0.
        activity.photoEditorView.setFilterIntensity((float) progress / 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
