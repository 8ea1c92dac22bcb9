/*
 * Per-frame listener that shrinks the record button's outer and inner radii back toward their
 * original and minimum values. On the first frame of a run it captures the current radii as start
 * points. When the final frame arrives in state 8 it sets state 1 and re-arms capture for the next
 * run.
 */
package app.record.ui;

import android.animation.ValueAnimator;

import com.garrovan.business.ugc.record.RecordBtnLayout;

import kotlin.jvm.internal.Intrinsics;

public final class RecordBtnAnimUpdater implements ValueAnimator.AnimatorUpdateListener {

    public int startX;

    public int startY;

    /**
     * Starts true so the first frame captures whatever radii the button currently has instead of
     * stale start values.
     */
    public boolean resetPending;

    public final RecordBtnLayout layout;

    public RecordBtnAnimUpdater(RecordBtnLayout recordBtnLayout) {
        layout = recordBtnLayout;
        resetPending = true;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (valueAnimator == null) {
            Intrinsics.checkNotNullParameter(null, "animation");
            throw null;
        }
        // Falls from 1 at the start of the animation to 0 at its end.
        float remaining = 1 - valueAnimator.getAnimatedFraction();
        if (resetPending) {
            startX = layout.currentOuterRadius;
            startY = layout.currentInnerRadius;
            resetPending = false;
        }
        // Linear interpolation: with startX 100 and originalRadius 60, remaining 0.5 gives 80 and
        // remaining 0 gives 60.
        layout.currentOuterRadius = (int) ((startX - layout.originalRadius) * remaining + layout.originalRadius);
        layout.currentInnerRadius = (int) ((startY - layout.minRadius) * remaining + layout.minRadius);
        // A small tolerance treats a fraction within 1e-5 of the end as finished.
        if (Math.abs(remaining) <= 1.0E-5d) {
            if (layout.recordState == 8) {
                layout.recordState = 1;
                startX = layout.originalRadius;
                startY = layout.minRadius;
                resetPending = true;
            }
        }
        layout.invalidate();
    }
}
