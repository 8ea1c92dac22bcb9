package feed.status.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.tordania.feed.tips.tips.TipsContainer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Animator listener that calls TipsHelper's removeTipsView when the animation it is attached to
 * ends or is cancelled. Both callbacks pass the same target view, tips container and indicator
 * view, all fixed at construction, so removal still happens when the animation is interrupted. A
 * null animator throws through the Kotlin null check instead.
 */
public final class HideTipsListener extends AnimatorListenerAdapter
{
    public final TipsContainer container;
    public final View indicatorView;
    public final View targetView;
    
    public HideTipsListener(final View targetView, final TipsContainer container, final View indicatorView) {
        this.targetView = targetView;
        this.container = container;
        this.indicatorView = indicatorView;
    }
    
    @Override
    public void onAnimationCancel(final Animator animator) {
        if (animator != null) {
            TipsHelper.Companion.removeTipsView(this.targetView, this.container, this.indicatorView);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "animation");
        throw null;
    }
    
    @Override
    public void onAnimationEnd(final Animator animator) {
        if (animator != null) {
            TipsHelper.Companion.removeTipsView(this.targetView, this.container, this.indicatorView);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "animation");
        throw null;
    }
}
