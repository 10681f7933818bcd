/*
 * Dialog button handler that only cancels its dialog, which runs the dialog's cancel listener, if
 * one is set, before it closes.
 */
package app.edit.handler;

import android.content.DialogInterface;

import com.zenlavo.auto.removebg.edit.MainActivity;

public class CancelClickListener implements  DialogInterface.OnClickListener {

    public CancelClickListener(MainActivity mainActivity) {

    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
