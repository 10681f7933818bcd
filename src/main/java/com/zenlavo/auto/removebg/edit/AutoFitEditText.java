/*
 * Keeps the typed text as large as the field allows. Any change to the text, typeface, view size
 * or requested size calls fitText. fitText records the inner box, copies the current paint and
 * line spacing into public fields, and then asks largestFit for the biggest size between the 8 sp
 * floor and maxTextSize that the TextMeasurer accepts. The measurer is built with this view and is
 * consulted only through measureFit.
 */
package com.zenlavo.auto.removebg.edit;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import app.edit.handler.AutoFitSizer;

/**
 * The text field of the text editor. It fits its text size to its box: the largest size up to the
 * size set in the layout (or by setTextSize) at which the text fits, found by a binary search with
 * a TextMeasurer.
 */
public class AutoFitEditText extends AppCompatEditText {

    /**
     * Tells whether the text fits the available space at a candidate size: -1 fits, 1 too large.
     */
    public interface TextMeasurer {
        int measureFit(int suggestedSize, RectF availableSpace);
    }

    /**
     * Copies that fitText refreshes before each search, for the measurer to read.
     */
    public TextPaint paint;
    public int availableWidth;
    public float spacingMult = 1.0f;
    public float spacingAdd = 0.0f;
    public float maxTextSize;
    public float minTextSize;
    public TextMeasurer measurer;
    private final RectF availableSpace = new RectF();

    public AutoFitEditText(Context context) {
        this(context, null);
    }

    public AutoFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new TextPaint(getPaint());
        maxTextSize = getTextSize();
        // The floor, which is also applied when no size fits.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        measurer = new AutoFitSizer(this);
    }

    /** The largest text size. */
    @Override
    public void setTextSize(int unit, float size) {
        // The superclass is not called here; the size reaches the view only through fitText.
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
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
        // The superclass constructor can trigger onTextChanged or setTextSize before measurer is
        // assigned, and those calls stop here.
        if (measurer == null) {
            return;
        }
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        availableWidth = width;
        availableSpace.set(0, 0, width, height);
        paint.set(getPaint());
        spacingMult = getLineSpacingMultiplier();
        spacingAdd = getLineSpacingExtra();
        // Both bounds are truncated to whole pixels for the search, and the result is applied in
        // px.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, largestFit(measurer, (int) minTextSize, (int) maxTextSize, availableSpace));
    }

    /** The largest size from low to high at which the measurer finds the text fits; low if none. */
    public static int largestFit(TextMeasurer measurer, int low, int high, RectF availableSpace) {
        int best = low;
        while (low <= high) {
            // The unsigned shift halves the sum without turning it negative on overflow. The
            // search assumes every size below a fitting one also fits: for low 10, high 20 and
            // sizes up to 14 fitting, the mids 15, 12, 13 and 14 give 14.
            int mid = (low + high) >>> 1;
            if (measurer.measureFit(mid, availableSpace) < 0) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return best;
    }
}
