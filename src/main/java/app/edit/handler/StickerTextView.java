/*
 * Keeps its largest and smallest text sizes in pixels, and reruns fitText whenever the text,
 * typeface, box size or either limit changes. fitText stores the box width, the line spacing and a
 * paint copy in fields that StickerTextSizer reads. It then hands the measurer and both limits to
 * AutoFitEditText.largestFit and applies the result through the superclass, so the limits stay
 * untouched.
 */
package app.edit.handler;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.zenlavo.auto.removebg.edit.AutoFitEditText;

/**
 * The text of a StickerView. It fits its text size to its box: the largest size between
 * setMinTextSize and setTextSize at which the text fits, found by a binary search with a
 * SizeMeasurer.
 */
public class StickerTextView extends TextView {

    /**
     * Tells whether the text fits the available space at a candidate size: -1 fits, 1 too large.
     */
    public interface SizeMeasurer extends AutoFitEditText.TextMeasurer {
    }

    /**
     * A copy, so measuring can set sizes on it without redrawing the view.
     */
    public TextPaint paint;
    public int availableWidth;
    public float spacingMult = 1.0f;
    public float spacingAdd = 0.0f;
    /**
     * Both limits are in pixels; maxTextSize starts as the size from the layout attributes, and
     * minTextSize as 12 sp.
     */
    public float maxTextSize;
    public float minTextSize;
    public SizeMeasurer measurer;
    private final RectF availableSpace = new RectF();

    public StickerTextView(Context context) {
        this(context, null);
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new TextPaint(getPaint());
        maxTextSize = getTextSize();
        minTextSize = sp(12);
        // Any override reached from TextView's constructor sees measurer still null, so fitText
        // returns early there.
        measurer = new StickerTextSizer(this);
    }

    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
    }

    /** The largest text size in sp. */
    @Override
    public void setTextSize(float size) {
        // For example, 20 becomes 20 sp converted to pixels for the current display.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // super is not called, so this only moves the upper limit; the shown size changes only
        // through fitText, and not before layout.
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        fitText();
    }

    /** The smallest text size in sp. */
    public void setMinTextSize(float size) {
        minTextSize = sp(size);
        fitText();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    /** Sets the largest size at which the text fits the box; does nothing before layout. */
    public void fitText() {
        if (measurer == null) {
            return;
        }
        // Compound padding includes any compound drawables, so only the text area is measured.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before the first layout the view is 0x0 and nothing happens; onSizeChanged calls this
        // again once the view has a size.
        if (width <= 0 || height <= 0) {
            return;
        }
        availableWidth = width;
        availableSpace.set(0, 0, width, height);
        // Copies the current typeface and other paint settings, since setTypeface may have changed
        // them.
        paint.set(getPaint());
        spacingMult = getLineSpacingMultiplier();
        spacingAdd = getLineSpacingExtra();
        // The superclass call, in pixels, applies the result without resetting maxTextSize through
        // the override. The int casts drop fractions: a 37.8 px limit searches only up to 37.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoFitEditText.largestFit(measurer, (int) minTextSize, (int) maxTextSize, availableSpace));
    }
}
