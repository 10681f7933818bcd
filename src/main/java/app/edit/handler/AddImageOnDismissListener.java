/*
 * Runs when a dialog closes and, if slot 0 of a bitmap array shared with its creator holds a
 * bitmap, places that bitmap on the activity's overlay as a new image. LoadImageTask, also shown,
 * fills such an array and then dismisses its progress dialog. The image is wrapped in a
 * FilterImageView that is driven by a StickerTouchListener, centred in overlayLayout, animated
 * with zoomOutAnim and made the activity's selectedView.
 */
package app.edit.handler;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

import app.edit.handler.touch.StickerTouchListener;

import net.branobex.bgchanger.R;

/**
 * Adds the loaded bitmap as a movable image to the overlay layout.
 */
public class AddImageOnDismissListener implements DialogInterface.OnDismissListener {
    public final AddBackgroundActivity activity;
    public final Bitmap[] bitmaps;

    public AddImageOnDismissListener(AddBackgroundActivity addBackgroundActivity, Bitmap[] bitmaps) {
        this.activity = addBackgroundActivity;
        this.bitmaps = bitmaps;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A null slot means the load failed or never ran, so nothing is added. No toast is shown
        // here, because the loader reports its own failure.
        if(bitmaps[0]!=null) {
        try {
            FilterImageView imageView = new FilterImageView(activity);
            imageView.setOrgBit(bitmaps[0]);
            StickerTouchListener listener = new StickerTouchListener();
            // The image can be pinched down to a tenth of its size and rotated. Gesture callbacks
            // go to the activity.
            listener.scaleEnabled = true;
            listener.minScale = 0.1f;
            listener.allowRotate = true;
            listener.callback = activity;
            imageView.setOnTouchListener(listener);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // WRAP_CONTENT together with CENTER_IN_PARENT puts the new image in the middle of the
            // overlay at its own size.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            imageView.setLayoutParams(params);
            activity.overlayLayout.addView(imageView);
            imageView.startAnimation(activity.zoomOutAnim);
            // The image just added becomes the current selection, so later edits apply to it.
            activity.selectedView = imageView;

        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getResources().getString(R.string.import_error), Toast.LENGTH_SHORT).show();
        }
    }
    }
}
