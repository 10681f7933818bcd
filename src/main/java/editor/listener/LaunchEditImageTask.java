/*
 * Implements TaskExecutor's UI task so a save task can queue the launch of a prepared intent. run
 * starts that intent from the activity the save task belongs to.
 */
package editor.listener;

import android.content.Intent;

import app.ads.interstitial.TaskExecutor;
import net.branobex.bgchanger.main.activity.EditImageActivity;

public final class LaunchEditImageTask implements TaskExecutor.UiTask {
    public final EditImageActivity.SaveImageTask task;

    public final Intent intent;

    public LaunchEditImageTask(final EditImageActivity.SaveImageTask task, final Intent intent) {
        super();
        this.task = task;
        this.intent = intent;
    }

    @Override
    public final void run() {
        task.activity.startActivity(intent);
    }
}
