package app.edit.handler;

import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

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
		String text = holder.getText().toString();
		if (holder.getMaxLines() == 1) {
			bounds.bottom = holder.paint.getFontSpacing();
			bounds.right = holder.paint.measureText(text);
		} else {
			StaticLayout layout = new StaticLayout(text, holder.paint, holder.availableWidth, Layout.Alignment.ALIGN_NORMAL, holder.spacingMult, holder.spacingAdd, true);
			if (holder.getMaxLines() != -1 && layout.getLineCount() > holder.getMaxLines()) {
				return 1;
			}
			bounds.bottom = layout.getHeight();
			int maxWidth = -1;
			for (int i = 0; i < layout.getLineCount(); i++) {
				maxWidth = Math.max(maxWidth, (int) Math.ceil(layout.getLineWidth(i)));
			}
			bounds.right = maxWidth;
		}
		bounds.offsetTo(0, 0);
		return availableSpace.contains(bounds) ? -1 : 1;
	}
}
