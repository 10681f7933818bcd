/*
 * Applies opacity seek bar progress as the alpha of the photo view's current sticker and redraws
 * the view. With no current sticker, the change is ignored.
 */
package editor.listener;

import android.widget.SeekBar;

import app.photo.core.ui.sticker.Sticker;
import net.branobex.bgchanger.main.activity.EditImageActivity;

public class StickerOpacityListener implements SeekBar.OnSeekBarChangeListener {

    public final EditImageActivity activity;

    public StickerOpacityListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final Sticker sticker = activity.photoEditorView.getCurrentSticker();
        if (sticker != null) {
            // Progress is used as the alpha without scaling, the same value onStickerSelected
            // reads back through getAlpha when it sets the bar.
            sticker.setAlpha(progress);
            activity.photoEditorView.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
