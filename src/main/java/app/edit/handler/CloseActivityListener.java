/*
 * Dialog button handler that finishes AddBackgroundActivity for any button it is attached to,
 * without first closing the dialog itself.
 */
package app.edit.handler;

import android.content.DialogInterface;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

public class CloseActivityListener implements  DialogInterface.OnClickListener {

    public final AddBackgroundActivity activity;

    public CloseActivityListener(AddBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.finish();
    }


}
