package common.app.shared.editor.photo.picker.util;

/**
 * The permissions the photo picker needs.
 */
public final class PickerPermissions {

    public static final String[] REQUIRED = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    private PickerPermissions() {
    }
}
