package app.edit.handler;

import android.graphics.RectF;

/**
 * Holds a StickerTextView and a reusable bounds rectangle for SizeMeasurer: -1 if the text fits
 * the available space at a candidate size, 1 if it is too large.
 */
public class SizerHolder implements StickerTextView.SizeMeasurer {

	public final StickerTextView holder;
	public final RectF bounds;

	public SizerHolder(StickerTextView holder) {
		this.holder = holder;
		this.bounds = new RectF();
	}

	@Override
	public int measureFit(int suggestedSize, RectF availableSpace) {
		holder.paint.setTextSize(suggestedSize);
		return AutoFitSizer.fits(holder.paint, holder.getText().toString(), holder.getMaxLines(), holder.availableWidth,
				holder.spacingMult, holder.spacingAdd, bounds, availableSpace);
	}
}
