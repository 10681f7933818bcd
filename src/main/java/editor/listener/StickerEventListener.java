/*
 * Handles the photo view's sticker events for the editing activity. Selecting or reselecting a
 * sticker shows the opacity seek bar set to that sticker's alpha, while deleting a sticker or
 * clearing the selection hides the bar. Editing a text sticker hides it and opens a text dialog:
 * submit replaces the sticker with one built from the returned text, and dismiss makes it visible
 * again. Reselecting a text sticker puts it in the list slot of the handled sticker and keeps that
 * sticker's transform, alpha and flip.
 */
package editor.listener;

import android.graphics.Matrix;
import android.view.View;

import java.util.List;

import app.photo.core.ui.sticker.Sticker;
import app.photo.core.ui.sticker.StickerView;
import app.photo.core.ui.sticker.TextSticker;
import app.photo.core.ui.widget.text.TextDialogFragment;
import app.photo.core.ui.widget.text.TextStickerData;
import net.branobex.bgchanger.main.activity.EditImageActivity;
import net.branobex.bgchanger.view.PhotoEditorView;

public class StickerEventListener implements StickerView.StickerOperationListener {

    public final EditImageActivity activity;

    public StickerEventListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        activity.stickerOpacitySeekBar.setVisibility(View.VISIBLE);
        // Progress is set from the sticker's alpha, the same scale StickerOpacityListener writes
        // back from progress.
        activity.stickerOpacitySeekBar.setProgress(sticker.getAlpha());
    }

    @Override
    public void onStickerDeleted(Sticker sticker) {
        activity.stickerOpacitySeekBar.setVisibility(View.GONE);
    }

    @Override
    public void onStickerDragStart(Sticker sticker) {

    }

    @Override
    public void onStickerDragEnd(Sticker sticker) {

    }

    @Override
    public void onStickerTouchDown(float maxX, float maxY) {

    }

    @Override
    public void onStickerFlipped(Sticker sticker) {

    }

    @Override
    public void onStickerEdit(Sticker sticker) {
        if (sticker instanceof TextSticker) {
            // The sticker is hidden, not removed, while the dialog is open; it is removed only on
            // submit, and a dismiss makes it visible again.
            sticker.visible = false;
            activity.photoEditorView.setHandlingSticker(null);
            TextStickerData data = ((TextSticker) sticker).textData;
            TextDialogFragment dialog = new TextDialogFragment();
            // The dialog gets the sticker's existing text data, so editing starts from what the
            // sticker already shows.
            dialog.textData = data;
            dialog.show(activity.getSupportFragmentManager(), "TextEditorDialogFragment");
            activity.textDialog = dialog;
            activity.textEditorCallback = new TextDialogFragment.TextEditorListener() {
                @Override
                public void onTextSubmit(TextStickerData textData) {
                    // Submit removes whatever the view reports as the last handled sticker and
                    // adds a new TextSticker from the returned data, so an edit produces a new
                    // sticker object.
                    activity.photoEditorView.getStickers().remove(activity.photoEditorView.getLastHandlingSticker());
                    activity.photoEditorView.addSticker(new TextSticker(activity, textData));
                }

                @Override
                public void onTextDismiss() {
                    PhotoEditorView view = activity.photoEditorView;
                    Sticker handlingSticker = view.lastHandlingSticker;
                    // Only a hidden sticker is made visible again, and the view is redrawn to show
                    // it.
                    if (handlingSticker != null && !handlingSticker.visible) {
                        handlingSticker.visible = true;
                        view.invalidate();
                    }
                }
            };
            // The dialog reports through the activity's callback field, which now holds this
            // anonymous listener in place of any earlier one.
            activity.textDialog.editorListener = activity.textEditorCallback;
        }
    }

    @Override
    public void onStickerClicked(Sticker sticker) {

    }

    @Override
    public void onSelectionCleared() {
        activity.stickerOpacitySeekBar.setVisibility(View.GONE);
    }

    @Override
    public void onStickerReselected(Sticker sticker) {
        if (sticker instanceof TextSticker) {
            ((TextSticker) sticker).textColor = ((TextSticker) sticker).textData.textColor;
            PhotoEditorView v = activity.photoEditorView;
            if (v.handlingSticker == null)
                v.handlingSticker = v.lastHandlingSticker;
            if (v.handlingSticker != null && sticker != null) {
                Sticker previousSticker = v.handlingSticker;
                Matrix previousMatrix = previousSticker.matrix;
                // The reselected sticker takes the previous sticker's matrix, alpha and flip, then
                // replaces it at the same list index, so position and drawing order stay the same.
                sticker.matrix.set(previousMatrix);
                sticker.alpha = previousSticker.alpha;
                sticker.flipped = previousSticker.flipped;
                List<Sticker> stickers = v.stickers;
                stickers.set(stickers.indexOf(previousSticker), sticker);
                v.handlingSticker = sticker;
                v.invalidate();
            }
            activity.photoEditorView.invalidate();
        }
        // The opacity bar is shown for every reselected sticker, whether text or not.
        activity.stickerOpacitySeekBar.setVisibility(View.VISIBLE);
        activity.stickerOpacitySeekBar.setProgress(sticker.getAlpha());
    }

    @Override
    public void onStickerDrag(float maxX, float maxY) {

    }

    @Override
    public void onStickerTouchUp(float maxX, float maxY) {

    }
}
