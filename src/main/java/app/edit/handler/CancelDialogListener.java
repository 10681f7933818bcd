/*
 * Dialog button handler that only dismisses its dialog. Unlike cancel, dismissing does not fire an
 * OnCancelListener.
 */
package app.edit.handler;

import android.content.DialogInterface;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

/*

handle cancel
 */
public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(AddBackgroundActivity addBackgroundActivity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
