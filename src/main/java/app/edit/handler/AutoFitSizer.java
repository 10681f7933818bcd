package app.edit.handler;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.zenlavo.auto.removebg.edit.AutoFitEditText;

/**
 * Tests whether text fits at a candidate size: -1 if it fits the available space, 1 if it is too
 * large.
 */
public class AutoFitSizer implements AutoFitEditText.TextMeasurer {

	public final AutoFitEditText editText;
	public final RectF bounds;

	public AutoFitSizer(AutoFitEditText editText) {
		this.editText = editText;
		this.bounds = new RectF();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public int measureFit(int suggestedSize, RectF availableSpace) {
		editText.paint.setTextSize(suggestedSize);
		return fits(editText.paint, editText.getText().toString(), editText.getMaxLines(), editText.availableWidth,
				editText.spacingMult, editText.spacingAdd, bounds, availableSpace);
	}

	/**
	 * -1 if the text, at the paint's size, fits the available space; 1 if it is too large. The
	 * text box on the canvas (StickerTextSizer) measures the same way.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static int fits(TextPaint paint, String text, int maxLines, int availableWidth, float spacingMult,
			float spacingAdd, RectF bounds, RectF availableSpace) {
		boolean singleLine = maxLines == 1;

		// If we have a single line of text, use the faster check
		if (singleLine) {
			bounds.bottom = paint.getFontSpacing();
			bounds.right = paint.measureText(text);
		} else {
			// Else use a proper, but slower check
			StaticLayout layout = new StaticLayout(text, paint, availableWidth, Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, true);

			// A maxLines of -1 means no limit. Needing more lines than allowed counts as too
			// large.
			if (maxLines != -1 &&
					layout.getLineCount() > maxLines) {
				return 1;
			}

			// Measure the bounds
			bounds.bottom = layout.getHeight();
			// The widest line, truncated to int, becomes the width.
			int maxWidth = -1;
			for (int i = 0; i < layout.getLineCount(); i++) {
				if (maxWidth < layout.getLineWidth(i)) {
					maxWidth = (int) layout.getLineWidth(i);
				}
			}
			bounds.right = maxWidth;
		}

		// Moving the bounds to the origin makes contains() compare size only.
		bounds.offsetTo(0, 0);

		return availableSpace.contains(bounds) ? -1 : 1;
	}
}
