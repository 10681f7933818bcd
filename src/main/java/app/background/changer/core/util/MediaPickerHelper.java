/*
 * Starts the system camera or gallery for a result, and reads a file's EXIF turn. openCamera picks
 * a fresh file, stores its path in the singleton and hands the camera a FileProvider Uri, so the
 * handler for result code 100 must read path from this same instance. The gallery result, code
 * 101, carries its own Uri instead.
 */
package app.background.changer.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Opens the camera (result 100) and the gallery (result 101), and reads a picture's EXIF
 * orientation. The camera writes to the file whose path it keeps.
 */
public final class MediaPickerHelper {

    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_GALLERY = 101;

    private static final MediaPickerHelper INSTANCE = new MediaPickerHelper();

    /**
     * Overwritten by each openCamera call, so only the file of the last request is known.
     */
    public String path;

    private MediaPickerHelper() {
    }

    public static MediaPickerHelper getInstance() {
        return INSTANCE;
    }

    public void openCamera(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir returns null when shared storage is unavailable; the picture
            // then goes to the cache dir.
            dir = activity.getCacheDir();
        }
        dir.mkdirs();
        File file = new File(dir, "Camera_" + System.currentTimeMillis() + ".jpg");
        path = file.getAbsolutePath();
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under that provider's configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the Uri without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /** The picture's EXIF orientation in degrees: 0, 90, 180 or 270. */
    public int getOrientation(String imagePath) {
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            // getRotationDegrees gives 0 when the file has no orientation tag.
            return exif.getRotationDegrees();
        } catch (IOException e) {
            Log.e("MediaPickerHelper", "getOrientation " + imagePath, e);
            // An unreadable file is treated as upright.
            return 0;
        }
    }
}
