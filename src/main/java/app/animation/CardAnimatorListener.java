package app.animation;

import android.animation.Animator;

/**
 * Cycle ends of the CircularProgressDrawable animation: each repeat keeps the ring where the
 * cycle left it, moves to the next colour and turns the drawable on; the end of the restarting
 * pass goes back to full-length cycles.
 */
public final class CardAnimatorListener implements Animator.AnimatorListener {
    public final CircularProgressDrawable drawable;
    public final CircularProgressDrawable.RingState state;

    public CardAnimatorListener(CircularProgressDrawable drawable, CircularProgressDrawable.RingState state) {
        this.drawable = drawable;
        this.state = state;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        drawable.baseRotation = 0;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        CircularProgressDrawable.stepAnimation(drawable, 1f, state, true);
        state.startTrimStart = state.startTrim;
        state.endTrimStart = state.endTrim;
        state.rotationStart = state.rotation;
        state.setColorIndex(state.getNextColorIndex());
        if (drawable.restarting) {
            drawable.restarting = false;
            animation.setDuration(CircularProgressDrawable.ANIMATION_DURATION);
        } else {
            drawable.baseRotation = drawable.baseRotation + 1;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
