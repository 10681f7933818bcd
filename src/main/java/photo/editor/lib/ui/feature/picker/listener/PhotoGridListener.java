/*
 * Callbacks from the photo grid; in the shown grid only the one-argument onPhotoSelected is
 * called, by PhotoGridAdapter when a cell is tapped.
 */
package photo.editor.lib.ui.feature.picker.listener;

import android.view.View;

import photo.editor.lib.ui.feature.picker.model.PhotoItem;

/**
 * Told what the user does in the photo grid.
 */
public interface PhotoGridListener {

    void onCameraAction();

    /** A picture was tapped. */
    void onPhotoSelected(PhotoItem photoItem);

    void onCancelSelected(PhotoItem photoItem);

    void onPhotoSelected(PhotoItem photoItem, View view);
}
