/*
 * Click handler that passes the apply action to the activity's applyChanges method; it keeps no
 * state beyond the activity reference.
 */
package editor.listener;

import android.view.View;

import net.branobex.bgchanger.main.activity.EditImageActivity;

public class ApplyClickListener implements View.OnClickListener {

    public final EditImageActivity activity;

    public ApplyClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyChanges();
    }
}
