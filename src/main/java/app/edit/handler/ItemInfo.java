package app.edit.handler;

import android.net.Uri;

/**
 * Plain saved state for one edited item. text defaults to empty, not null.
 */
public class ItemInfo {
    public int alpha;
    public float posX;
    public float posY;
    public float scaleX;
    public float scaleY;
    public String fontPath;
    public String text = "";
    public int textColor;
    public Uri imageUri;
    /** Size in pixels and rotation in degrees of a placed sticker. */
    public int width;
    public int height;
    public float rotation;
    /** Asset path of a sticker and the kind of item, e.g. "STICKER". */
    public String path;
    public String type;
}
