/*
 * Static helpers around storage access and sticker lists. The permission check tests every entry
 * of PickerPermissions.REQUIRED, the request path asks for all of them under REQUEST_STORAGE, and
 * the sticker getters each build a fixed list of twelve asset paths.
 */
package common.app.res.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.background.changer.core.util.BitmapLoader;
import common.app.shared.editor.photo.picker.util.PickerPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage permission checks and the sticker sets of the photo editor.
 */
public final class PermissionUtils {

    /**
     * The request code that the permission result comes back with.
     */
    public static final int REQUEST_STORAGE = 2;

    private PermissionUtils() {
    }

    public static boolean hasStoragePermission(Context context) {
        for (String permission : PickerPermissions.REQUIRED) {
            // One missing permission makes the whole check fail.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when storage may be used; otherwise asks for it and returns false. */
    public static boolean isActionAllowed(Activity activity) {
        if (hasStoragePermission(activity)) {
            return true;
        }
        // The request is answered later, so false here means the action must wait for the result.
        ActivityCompat.requestPermissions(activity, PickerPermissions.REQUIRED, REQUEST_STORAGE);
        return false;
    }

    /** True when the device's pictures can be read at all. */
    public static boolean isPickerAllowed(Activity activity) {
        // Only the storage state is checked here, not the permissions.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static int dpToPx(Context context, int dp) {
        return BitmapLoader.dpToPx(context, dp);
    }

    private static List<String> stickerSet(String folder, int count) {
        List<String> paths = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // Numbers are padded to two digits: folder "other" with i 1 gives
            // sticker/other/other_01.webp, and i 12 gives other_12.webp.
            paths.add(String.format("sticker/%s/%s_%02d.webp", folder, folder, i));
        }
        return paths;
    }

    public static List<String> getStickerSetOne() {
        return stickerSet("emoij", 12);
    }

    public static List<String> getStickerSetTwo() {
        return stickerSet("heard", 12);
    }

    public static List<String> getStickerSetThree() {
        return stickerSet("other", 12);
    }
}
