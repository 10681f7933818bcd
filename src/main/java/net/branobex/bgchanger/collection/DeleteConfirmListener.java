/*
 * Works on the activity's shared state: once CollectionActivity.deleteFile reports success, it
 * takes the Uri out of activity.cutouts or activity.images and has the matching adapter redraw. It
 * then shows the tab's empty message when that list has no items left.
 */
package net.branobex.bgchanger.collection;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import java.util.List;

import net.branobex.bgchanger.R;

/**
 * The yes of the delete dialog: deletes the file and takes it off its tab's list.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final CollectionActivity activity;
    /** "true" for the cutouts tab, "false" for the images tab. */
    public final String isCutOut;
    public final Uri uri;

    public DeleteConfirmListener(CollectionActivity activity, String isCutOut, Uri uri) {
        this.activity = activity;
        this.isCutOut = isCutOut;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog closes even when the deletion fails.
        dialog.dismiss();
        // On failure the lists and grids stay as they were.
        if (!CollectionActivity.deleteFile(activity, uri)) {
            return;
        }
        // parseBoolean is true only for "true" in any letter case; any other text, null included,
        // selects the images tab.
        boolean cutout = Boolean.parseBoolean(isCutOut);
        List<Uri> list = cutout ? activity.cutouts : activity.images;
        list.remove(uri);
        if (cutout) {
            activity.cutoutAdapter.notifyDataSetChanged();
        } else {
            activity.galleryAdapter.notifyDataSetChanged();
        }
        if (list.isEmpty()) {
            activity.findViewById(cutout ? R.id.txt_no_cutout : R.id.txt_no_image).setVisibility(View.VISIBLE);
        }
    }
}
