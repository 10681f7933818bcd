package app.edit.handler;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

import app.background.changer.core.util.BitmapLoader;

import net.branobex.bgchanger.R;

/** loads the bitmap at the given uri into the first slot of the array */
public class LoadImageTask implements Runnable {
    /**
     * Shared holder: slot 0 is read later by AddImageOnDismissListener. It stays unchanged when
     * loading fails.
     */
    public final Bitmap[] bitmaps;
    public final Uri uri;
    public final AddBackgroundActivity activity;
    public final ProgressDialog dialog;

public LoadImageTask(AddBackgroundActivity addBackgroundActivity, Bitmap[] bitmaps, Uri uri, ProgressDialog progressDialog) {
        this.activity = addBackgroundActivity;
        this.bitmaps = bitmaps;
        this.uri = uri;
        this.dialog = progressDialog;
        }

@Override
public void run() {

        try {
        bitmaps[0] = BitmapLoader.loadBitmap(uri, activity, activity.screenWidth);
        }
        catch (Exception | OutOfMemoryError e) {
        e.printStackTrace();
        // A toast can only be shown from the UI thread.
        activity.runOnUiThread(() -> Toast.makeText(activity, activity.getResources().getString(R.string.import_error), Toast.LENGTH_SHORT).show());
        }
        // Runs on success and failure alike, so the dialog always closes.
        dialog.dismiss();
        }
        }
