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
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i);
        setMeasuredDimension(i, i);
    }

    public void onSizeChanged(int i, int i2, int i3, int i4) {
        // The size change also reports the width as the height, keeping it square for anything
        // that reacts to it.
        super.onSizeChanged(i, i, i3, i4);
    }
}
