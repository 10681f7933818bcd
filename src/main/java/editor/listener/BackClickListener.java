/*
 * Click handler for an on-screen back button that runs the same back handling as the system back
 * gesture.
 */
package editor.listener;

import android.view.View;

import net.branobex.bgchanger.main.activity.EditImageActivity;

public class BackClickListener implements View.OnClickListener {

    public final EditImageActivity activity;

    public BackClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // goes through ComponentActivity's own back-press dispatcher
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
