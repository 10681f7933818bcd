/*
 * Click handler that removes the options view from the layout and then has the activity slide up
 * its sticker panel.
 */
package editor.listener;

import android.view.View;

import net.branobex.bgchanger.main.activity.EditImageActivity;

public class HideOptionsClickListener implements View.OnClickListener {

    public final EditImageActivity activity;

    public HideOptionsClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // GONE rather than INVISIBLE, so the options view stops taking up space.
        activity.optionsView.setVisibility(View.GONE);
        activity.slideUp(activity.stickerPanel);
    }
}
