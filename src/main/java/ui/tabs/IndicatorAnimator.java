/*
 * Turns each animation frame's float value into a scroll offset for one fixed tab, moving the tab
 * layout toward that position.
 */
package ui.tabs;

import android.animation.ValueAnimator;

import net.branobex.bgchanger.editor.featuresfoto.sticker.adapter.RecyclerTabLayout;

public class IndicatorAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final RecyclerTabLayout tabLayout;
    public final int position;

    public IndicatorAnimator(RecyclerTabLayout layout, int position) {
        tabLayout = layout;
        this.position = position;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Requires an animator that produces Float values, such as one built with ofFloat.
        float positionOffset = (Float) animation.getAnimatedValue();
        this.tabLayout.scrollToTab(this.position, positionOffset, true);
    }
}
