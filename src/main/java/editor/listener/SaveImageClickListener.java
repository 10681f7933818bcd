/*
 * Click handler that starts the activity's inner SaveImageTask, created on this activity instance,
 * but only when storage permission is already held.
 */
package editor.listener;

import android.view.View;

import common.app.res.util.PermissionUtils;
import net.branobex.bgchanger.main.activity.EditImageActivity;

public class SaveImageClickListener implements View.OnClickListener {

    public final EditImageActivity activity;

    public SaveImageClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without permission the click does nothing, and no permission request is made here.
        if (PermissionUtils.hasStoragePermission(activity))
            activity.new SaveImageTask().execute();
    }
}
