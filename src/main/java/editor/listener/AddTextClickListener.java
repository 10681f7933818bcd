/*
 * Click handler that starts adding a text sticker. It clears the photo view's sticker selection,
 * creates a text dialog for the activity, and connects a new TextEditorCallback to it.
 */
package editor.listener;

import android.view.View;

import app.photo.core.ui.widget.text.TextDialogFragment;
import net.branobex.bgchanger.main.activity.EditImageActivity;

public class AddTextClickListener implements View.OnClickListener {

    public final EditImageActivity activity;

    public AddTextClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoEditorView.setHandlingSticker(null);
        activity.textDialog = TextDialogFragment.newInstance(activity);
        activity.textEditorCallback = new TextEditorCallback(activity);
        // The dialog reports its submit and dismiss events through the activity's callback field,
        // so the activity and the dialog share one listener.
        activity.textDialog.editorListener = activity.textEditorCallback;
    }
}
