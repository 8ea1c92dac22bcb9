/*
 * Animator listener that, when a record-button animation ends, advances the layout's record state
 * and starts its pulse animator.
 */
package app.record.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.garrovan.business.ugc.record.RecordBtnLayout;

import kotlin.jvm.internal.Intrinsics;

public final class RecordAnimEndListener extends AnimatorListenerAdapter {

    public final RecordBtnLayout layout;

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // The handoff happens only when the layout is in state 2, which it moves to 4 before
        // starting the pulse; in any other state the end of the animation changes nothing.
        if (layout.recordState == 2) {
            layout.recordState = 4;
            ValueAnimator pulseAnimator = layout.pulseAnimator;
            // The pulse animator is late-initialized, so ending the animation before it exists
            // throws.
            if (pulseAnimator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAnimatorA");
                throw null;
            }
            pulseAnimator.start();
        }
    }

    public RecordAnimEndListener(RecordBtnLayout recordBtnLayout) {
        layout = recordBtnLayout;
    }
}
