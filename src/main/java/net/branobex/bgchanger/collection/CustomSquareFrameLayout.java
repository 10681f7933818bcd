package net.branobex.bgchanger.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose height follows its width.
 */
public class CustomSquareFrameLayout extends FrameLayout {
    public CustomSquareFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Both dimensions take the width value, so the frame and its children are as tall as it is
     * wide.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The size change also reports the width as the height, keeping it square for anything
        // that reacts to it.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
