/*
 * Changes the zoom library's double-tap behaviour so taps alternate between zooming in and
 * returning to scale 1, flipping the inherited mDoubleTapDirection on each call.
 */
package com.garrovan.widget;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class ImageViewTouchImpl extends ImageViewTouch {
  // Alternates between zooming in one step (capped at the maximum) and resetting to 1x.
  @Override
  public float onDoubleTapPost(float target, float supportMin, float minScale) {
    float limit;
    if (mDoubleTapDirection == 1) {
      mDoubleTapDirection = -1;
      float delta = getScaleFactor();
      // Worked: target 1, step 0.5 and supportMin 3 give 2 <= 3, so 1.5 is returned; with a step
      // of 1.5 the sum 4 exceeds 3, so 3 is returned.
      limit = 2 * delta + target <= supportMin ? target + delta : supportMin;
    } else {
      mDoubleTapDirection = 1;
      limit = 1F;
    }
    return limit;
  }

  public ImageViewTouchImpl(Context context) {
    this(context, null, 0);
  }

  public ImageViewTouchImpl(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ImageViewTouchImpl(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

}
