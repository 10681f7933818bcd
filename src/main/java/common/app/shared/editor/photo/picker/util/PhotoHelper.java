/*
 * Keeps the path of the chosen photo and asks the media scanner, through a broadcast, to index it.
 */
package common.app.shared.editor.photo.picker.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Holds the photo chosen for the editor and has it scanned into the media store.
 */
public class PhotoHelper {

    public final Activity activity;
    public String selectedPhoto;

    public PhotoHelper(Activity activity) {
        this.activity = activity;
    }

    /** Has the selected photo scanned, so the gallery shows it. */
    public void handleResult() {
        // With no photo chosen, nothing is sent.
        if (selectedPhoto != null) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(selectedPhoto))));
        }
    }
}
