/*
 * Builds the text view's background as a GradientDrawable once, in the constructor, from the rtv
 * attributes. Those attributes set the fill colour, the border, and either one radius for all
 * corners or four per-corner radii. setBackgroundColor later recolours that drawable in place so
 * the shape survives. Touches go to TouchFeedback before the normal handling.
 */
package com.garrovan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import app.widget.internal.Styleables;

import app.ui.TouchFeedback;

public class RoundTextView extends AppCompatTextView {

  public RoundTextView(Context context) {
    this(context, null);
  }

  public RoundTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, Styleables.RoundTextView, defStyleAttr, 0);
    if (typedArray != null) {
      int mStrokeColor;
      float mCornerRadius;
      float topLeftRadius;
      float topRightRadius;
      float bottomLeftRadius;
      float bottomRightRadius;
      int backgroundColor;

      int rtvBorderWidth = typedArray.getDimensionPixelSize(Styleables.RoundTextView_rtvBorderWidth, 0);
      // Both colours default to opaque white when their attribute is absent.
      mStrokeColor = typedArray.getColor(Styleables.RoundTextView_rtvBorderColor, 0xFFFFFFFF);
      mCornerRadius = typedArray.getDimension(Styleables.RoundTextView_rtvRadius, 0);
      topLeftRadius = typedArray.getDimension(Styleables.RoundTextView_rtvLeftTopRadius, 0);
      bottomLeftRadius = typedArray.getDimension(Styleables.RoundTextView_rtvLeftBottomRadius, 0);
      topRightRadius = typedArray.getDimension(Styleables.RoundTextView_rtvRightTopRadius, 0);
      bottomRightRadius = typedArray.getDimension(Styleables.RoundTextView_rtvRightBottomRadius, 0);
      backgroundColor = typedArray.getColor(Styleables.RoundTextView_rtvBgColor, 0xFFFFFFFF);
      // The array is recycled as soon as every value is read; the drawable below uses only the
      // local variables.
      typedArray.recycle();

      GradientDrawable drawable = new GradientDrawable();
      drawable.setColor(backgroundColor);
      // A non-zero rtvRadius overrides the four corner attributes, which are used only when it is
      // 0.
      if (mCornerRadius != 0) {
        drawable.setCornerRadius(mCornerRadius);
      } else {
        // Values come in x,y pairs clockwise from top-left, so each corner is circular, with equal
        // x and y radii.
        drawable.setCornerRadii(new float[]{
            topLeftRadius, topLeftRadius,
            topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius,
            bottomLeftRadius, bottomLeftRadius
        });
      }

      // A zero or missing border width draws no stroke at all.
      if (rtvBorderWidth > 0) {
        drawable.setStroke(rtvBorderWidth, mStrokeColor);
      }
      setBackground(drawable);
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    TouchFeedback.onTouch(this, event);
    return super.onTouchEvent(event);
  }

  @Override
  public void setBackgroundColor(int color) {
    Drawable d = getBackground();

    // Recolouring the gradient keeps its corners and border; any other background is replaced
    // through the plain colour setter.
    if (d instanceof GradientDrawable) {
      ((GradientDrawable) d).setColor(color);
    } else {
      super.setBackgroundColor(color);
    }
  }
}
