/*
 * Implements the fit test that StickerTextView's size search calls once for each candidate size.
 */
package app.edit.handler;

import android.graphics.RectF;

/**
 * Holds a StickerTextView and a reusable bounds rectangle for SizeMeasurer: -1 if the text fits
 * the available space at a candidate size, 1 if it is too large.
 */
public class StickerTextSizer implements StickerTextView.SizeMeasurer {

	public final StickerTextView textView;
	/**
	 * Allocated once and refilled on every call during a search.
	 */
	public final RectF bounds;

	public StickerTextSizer(StickerTextView textView) {
		this.textView = textView;
		this.bounds = new RectF();
	}

	@Override
	public int measureFit(int suggestedSize, RectF availableSpace) {
		// Changes the view's copy of its paint, not the paint it draws with, so trying out sizes
		// leaves the shown text unchanged.
		textView.paint.setTextSize(suggestedSize);
		return AutoFitSizer.fits(textView.paint, textView.getText().toString(), textView.getMaxLines(), textView.availableWidth,
				textView.spacingMult, textView.spacingAdd, bounds, availableSpace);
	}
}
