package app.edit.handler;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;
import com.zenlavo.auto.removebg.edit.AdvanceEditActivity;

public class AdvanceDismissListener implements DialogInterface.OnDismissListener {

	public final AdvanceEditActivity activity;

	public AdvanceDismissListener(AdvanceEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// isProcessing true opens AddBackgroundActivity with fromMain false. Otherwise the saved
		// imagePath is broadcast as "send_path_add_bg"; a failed save left it null and sends nothing.
		if (activity.isProcessing) {
			Intent intent = new Intent(activity, AddBackgroundActivity.class);
			intent.putExtra("fromMain", false);
			activity.startActivity(intent);
		} else if (activity.imagePath != null) {
			Intent msgRcv = new Intent("send_path_add_bg");
			msgRcv.putExtra("path", activity.imagePath);
			activity.sendBroadcast(msgRcv);
		}
	}
}
