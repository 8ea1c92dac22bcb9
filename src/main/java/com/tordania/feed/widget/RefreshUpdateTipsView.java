/*
 * Centred, single-line text banner that is shown with an inflated animator and removed with a view
 * animation. showRefreshCount and showText set the text and call showWithAnimation, which makes
 * the view visible and plays the show animator. When that animator ends, a main-thread task calls
 * fadeOut, whose animation sets the view to GONE when it finishes. The animator, the fade
 * animation and the pending task are each created once and reused.
 */
package com.tordania.feed.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.garrovan.id.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@SuppressLint("AppCompatCustomView")
public class RefreshUpdateTipsView extends TextView {
    public AnimatorSet animatorSet;
    /**
     * Fade-out animation created lazily by fadeOut; showOrHide cancels it when hiding at once.
     */
    public Animation animation;
    /**
     * Pending delayed call to fadeOut, or null; disposeFadeOut disposes and clears it.
     */
    private Disposable fadeOutTask;

    public RefreshUpdateTipsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        setBackgroundResource(R.drawable.shape_update_tips_bg);
        setSingleLine();
        setTextAppearance(getContext(), R.style.T4_A_Bold);
        setTextColor(getResources().getColor(R.color.white));
        setGravity(Gravity.CENTER);
    }

    public final void fadeOut() {
        // The listener is attached only when the animation is first built, so every later run of
        // the reused animation also ends by setting the view to GONE.
        if (this.animation == null) {
            Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_fade_out);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    RefreshUpdateTipsView.this.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            this.animation = loadAnimation;
        }
        // reset rewinds the reused animation so a repeated fadeOut plays from the start.
        this.animation.reset();
        startAnimation(this.animation);
    }

    @Override
    public void setWidth(int pixels) {
        // Sets the layout width instead of the TextView minimum and maximum width; if the view has
        // no layout params yet, the call does nothing.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = pixels;
            requestLayout();
        }
    }

    public void showOrHide(boolean fade) {
        // true plays the fade-out animation; false hides at once, cancelling any fade animation
        // and disposing the pending fade task.
        if (fade) {
            fadeOut();
            return;
        }
        Animation fadeOutAnimation = this.animation;
        if (fadeOutAnimation != null) {
            fadeOutAnimation.cancel();
        }
        disposeFadeOut();
        setVisibility(View.GONE);
    }

    public final void showWithAnimation() {
        setVisibility(View.VISIBLE);
        if (this.animatorSet == null) {
            AnimatorSet showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.update_tips_show_animator);
            showAnimator.setTarget(this);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Fade the tips out on the main thread one second after they were shown
                    disposeFadeOut();
                    fadeOutTask = AndroidSchedulers.mainThread().scheduleDirect(() -> RefreshUpdateTipsView.this.fadeOut(), 1000L, TimeUnit.MILLISECONDS);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            });
            this.animatorSet = showAnimator;
        }
        // Cancelling a running Animator still calls onAnimationEnd, which schedules a fade. The
        // pending fade must therefore be disposed after the cancel, not before; the start below
        // schedules a fresh one when it ends.
        this.animatorSet.cancel();
        disposeFadeOut();
        this.animatorSet.start();
    }

    public void showRefreshCount(int count) {
        setText(getResources().getString(R.string.refresh_update_tips, new Object[]{Integer.valueOf(count)}));
        showWithAnimation();
    }

    public void showText(String text) {
        setText(text);
        showWithAnimation();
    }

    private void disposeFadeOut() {
        if (fadeOutTask != null) {
            fadeOutTask.dispose();
            fadeOutTask = null;
        }
    }
}
