/*
 * On each animation frame, passes the animated float to the drawable's color update and to its
 * ring step for the given ring state, then requests a redraw.
 */
package app.animation

import android.animation.ValueAnimator

class CardAnimationListener(
  @JvmField val view: CircularProgressDrawable,
  @JvmField val state: CircularProgressDrawable.RingState
) : ValueAnimator.AnimatorUpdateListener {

  override fun onAnimationUpdate(animation: ValueAnimator) {
    val value = animation.animatedValue as Float
    view.updateColor(value, state)
    CircularProgressDrawable.stepAnimation(view, value, state, false)
    view.invalidateSelf()
  }
}
