/*
 * Thin front over the brush layer: it flips the flag that the layer's touch handling checks, and
 * ends any stroke in progress.
 */
package app.photo.core.brush;

/**
 * Holds the brush layer of the photo editor and switches drawing on and off.
 */
public class BrushController {
    public BrushDrawView brushDrawView;

    public BrushController(BrushDrawView brushDrawView) {
        this.brushDrawView = brushDrawView;
    }

    public void setBrushActive(boolean active) {
        brushDrawView.active = active;
    }

    public void finishStroke() {
        brushDrawView.finishStroke();
    }
}
