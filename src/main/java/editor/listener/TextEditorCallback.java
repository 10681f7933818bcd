/*
 * Listener for the text dialog opened by AddTextClickListener. A submit adds a new text sticker to
 * the photo view, and a dismiss goes back when the view has no stickers.
 */
package editor.listener;

import app.photo.core.ui.sticker.TextSticker;
import app.photo.core.ui.widget.text.TextDialogFragment;
import app.photo.core.ui.widget.text.TextStickerData;
import net.branobex.bgchanger.main.activity.EditImageActivity;

public class TextEditorCallback implements TextDialogFragment.TextEditorListener {

    public final EditImageActivity activity;

    public TextEditorCallback(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextSubmit(TextStickerData textData) {
        activity.photoEditorView.addSticker(new TextSticker(activity.getApplicationContext(),
                textData));
    }

    @Override
    public void onTextDismiss() {
        // If the dialog is dismissed while the view has no stickers, the screen is left through
        // onBackPressed; with at least one sticker, the screen stays.
        if (activity.photoEditorView.getStickers().isEmpty()) {
            activity.onBackPressed();
        }
    }
}
