/*
 * Holds one grid picture's file path, the key for both loading and selection.
 */
package photo.editor.lib.ui.feature.picker.model;

/**
 * One picture of the photo grid, known by its file path.
 */
public class PhotoItem {

    public String path;

    public PhotoItem(String path) {
        this.path = path;
    }
}
