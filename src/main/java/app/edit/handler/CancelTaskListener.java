/*
 * Dialog button handler that calls cancel(true) on MainActivity's postProcessTask when one is set,
 * then finishes MainActivity whether or not a task existed.
 */
package app.edit.handler;

import android.content.DialogInterface;

import com.zenlavo.auto.removebg.edit.MainActivity;

public class CancelTaskListener implements  DialogInterface.OnClickListener {

    public final MainActivity activity;

    public CancelTaskListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (activity.postProcessTask != null) {
            activity.postProcessTask.cancel(true);
        }
        activity.finish();
    }

}
