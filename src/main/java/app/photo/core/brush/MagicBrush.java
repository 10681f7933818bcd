/*
 * A plain value pair built by MagicBrushAdapter; the brush layer reads blurRadius to soften its
 * erase strokes.
 */
package app.photo.core.brush;

/**
 * An eraser tip for erase mode: its name and how soft its edge is (blur radius in px, 0 hard).
 */
public class MagicBrush {
    public final String name;
    public final float blurRadius;

    public MagicBrush(String name, float blurRadius) {
        this.name = name;
        this.blurRadius = blurRadius;
    }
}
