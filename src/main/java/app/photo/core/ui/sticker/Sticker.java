/*
 * Base for stickers: a subclass supplies its size and draws itself in its own coordinates. draw
 * wraps that in a save, concat and restore, so the matrix never carries over to later drawing. The
 * helpers map the sticker's own rectangle through matrix to find its corners, centre, rotation and
 * hits.
 */
package app.photo.core.ui.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Something drawn over the picture under its own matrix, with alpha, visibility and flip state.
 */
public abstract class Sticker {
    public Matrix matrix = new Matrix();
    public int alpha = 255;
    public boolean visible = true;
    public boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker in its own coordinates; the caller has applied matrix. */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** Writes the sticker's own centre (before its matrix) into dst. */
    public void setCenter(PointF dst) {
        dst.set(getWidth() / 2f, getHeight() / 2f);
    }

    /** The rotation of the matrix in degrees. */
    public float getRotation() {
        float[] v = new float[9];
        matrix.getValues(v);
        // Example: a matrix turned by 30 degrees holds MSCALE_X 0.866 and MSKEW_X -0.5; atan2
        // gives -30, and the minus sign makes it 30.
        return (float) Math.toDegrees(-Math.atan2(v[Matrix.MSKEW_X], v[Matrix.MSCALE_X]));
    }

    /** Corners left-top, right-top, left-bottom, right-bottom, mapped by matrix (x, y pairs). */
    public float[] getMappedPoints() {
        float[] pts = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    /** The centre mapped by matrix. */
    public PointF getMappedCenter() {
        float[] pt = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(pt);
        return new PointF(pt[0], pt[1]);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // The inverse takes a point in view coordinates back into the sticker's own rectangle,
        // where the test is a plain bounds check that counts the edges as inside.
        matrix.invert(inverse);
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= getWidth() && pt[1] <= getHeight();
    }
}
