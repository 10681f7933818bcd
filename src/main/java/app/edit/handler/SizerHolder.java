package app.edit.handler;

import android.graphics.RectF;

/**
 * Holds a StickerTextView and a reusable bounds rectangle for SizeMeasurer, with no methods of its
 * own.
 */
public class SizerHolder implements StickerTextView.SizeMeasurer {

	public final StickerTextView holder;
	public final RectF bounds;

	public SizerHolder(StickerTextView holder) {
		this.holder = holder;
		this.bounds = new RectF();
	}
}
