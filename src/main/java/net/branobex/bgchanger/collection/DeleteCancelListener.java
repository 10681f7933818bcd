/*
 * Handles the negative button of the delete dialog by dismissing it; nothing is deleted and the
 * lists stay unchanged.
 */
package net.branobex.bgchanger.collection;

import android.content.DialogInterface;

/**
 * The no of the delete dialog: only closes it.
 */
public class DeleteCancelListener implements DialogInterface.OnClickListener {

    public final CollectionActivity activity;

    public DeleteCancelListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
