package app.animation

import android.animation.ValueAnimator

class CardAnimationListener(
  @JvmField val view: RingProgressDrawable,
  @JvmField val state: RingProgressDrawable.RingState
) : ValueAnimator.AnimatorUpdateListener {

  /**
   * animatedValue must be a Float; colour is applied before the ring state steps, then the
   * drawable redraws.
   */
  override fun onAnimationUpdate(animation: ValueAnimator) {
    val value = animation.animatedValue as Float
    RingProgressDrawable.applyColor(view, value, state)
    RingProgressDrawable.stepAnimation(view, value, state, false)
    view.invalidateSelf()
  }
}
