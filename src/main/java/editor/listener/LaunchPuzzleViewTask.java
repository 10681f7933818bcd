package editor.listener;

import android.content.Intent;

import app.ads.interstitial.TaskExecutor;
import net.branobex.bgchanger.main.activity.PuzzleViewActivity;

/**
 * UI task that starts the given intent from the activity owning the puzzle session.
 */
public final class LaunchPuzzleViewTask implements TaskExecutor.UiTask {
    public final PuzzleViewActivity.PuzzleViewSession session;

    public final Intent intent;

    public LaunchPuzzleViewTask(final PuzzleViewActivity.PuzzleViewSession session, final Intent intent) {
        super();
        this.session = session;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // The session's activity is the context, so it must still be usable when this runs.
        session.activity.startActivity(intent);
    }
}
