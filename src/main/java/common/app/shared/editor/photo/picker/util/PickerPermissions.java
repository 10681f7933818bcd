/*
 * Keeps the external-storage read and write permission names in one shared array; the private
 * constructor stops anyone creating an instance.
 */
package common.app.shared.editor.photo.picker.util;

import android.Manifest;

/**
 * The permissions the photo picker needs.
 */
public final class PickerPermissions {

    public static final String[] REQUIRED = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PickerPermissions() {
    }
}
