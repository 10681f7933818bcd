package editor.listener;

import android.content.Intent;

import app.ads.interstitial.TaskExecutor;
import net.branobex.bgchanger.main.activity.PuzzleViewActivity;

/**
 * UI task that starts the given intent from the activity of the collage save task.
 */
public final class LaunchPuzzleViewTask implements TaskExecutor.UiTask {
    public final PuzzleViewActivity.SaveCollageTask saveTask;

    public final Intent intent;

    public LaunchPuzzleViewTask(final PuzzleViewActivity.SaveCollageTask saveTask, final Intent intent) {
        super();
        this.saveTask = saveTask;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // The save task's activity is the context, so it must still be usable when this runs.
        saveTask.activity.startActivity(intent);
    }
}
