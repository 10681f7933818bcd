/*
 * Makes a clickable view behave like the system back key by forwarding each click to
 * MainActivity.onBackPressed.
 */
package app.edit.handler;

import android.view.View;

import com.zenlavo.auto.removebg.edit.MainActivity;

public class BackPressListener implements View.OnClickListener {
    public final MainActivity activity;

    public BackPressListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
