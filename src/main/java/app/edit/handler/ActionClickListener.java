/*
 * Click handler that forwards every click to MainActivity.resetEditState; it ignores which view
 * was clicked and does no checks of its own.
 */
package app.edit.handler;

import android.view.View;

import com.zenlavo.auto.removebg.edit.MainActivity;

public class ActionClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public ActionClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resetEditState();
	}
}
