package core.app.business.publish.content;

import android.animation.ValueAnimator;
import android.view.View;

/** Moves the add-goods bubble up and down with the animator's value. */
public final class BubbleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View bubble;

    public BubbleUpdateListener(View bubble) {
        this.bubble = bubble;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        bubble.setTranslationY((Float) animation.getAnimatedValue());
    }
}
