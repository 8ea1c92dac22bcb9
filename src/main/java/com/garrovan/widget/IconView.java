/*
 * Draws one drawable centred in the view, sized either by the icon_width/icon_height attributes or
 * by the drawable's own intrinsic size. The constructor and each setter write the public fields
 * and then call updateBounds, which pins the drawable's bounds at origin 0,0. onDraw then shifts
 * the canvas so those bounds sit in the middle of the view.
 */
package com.garrovan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.widget.internal.Styleables;

public class IconView extends View {
  public Drawable iconDrawable;
  public int iconWidth;
  public int iconHeight;

  public IconView(Context context) {
    // The one-argument constructor reads no attributes, so both sizes stay 0 and any drawable set
    // later uses its intrinsic size.
    super(context);
  }

  public IconView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray = context.obtainStyledAttributes(
        attrs, Styleables.IconView, defStyleAttr, 0);
    // A value of -1 marks a size as unset, so updateBounds falls back to the intrinsic size unless
    // both attributes are positive.
    iconWidth = typedArray.getDimensionPixelSize(
        Styleables.IconView_icon_width, -1);
    iconHeight = typedArray.getDimensionPixelSize(
        Styleables.IconView_icon_height, -1);
    iconDrawable = typedArray
        .getDrawable(Styleables.IconView_icon_drawable);
    updateBounds();
    typedArray.recycle();
  }

  // Uses the explicit icon size when both dimensions are set, otherwise the intrinsic size.
  public final void updateBounds() {
    if (iconDrawable != null) {
      if (iconWidth > 0 && iconHeight > 0) {
        iconDrawable.setBounds(0, 0, iconWidth, iconHeight);
        return;
      }
      int w = iconDrawable.getIntrinsicWidth();
      int h = iconDrawable.getIntrinsicHeight();
      iconDrawable.setBounds(0, 0, w, h);
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (iconDrawable != null) {
      // Saving and restoring keeps the translation from affecting anything drawn afterwards on
      // this canvas.
      canvas.save();
      Rect bounds = iconDrawable.getBounds();
      // Worked: a 100x60 view with bounds 0,0,24,24 gives cx = 50 - 12 = 38 and cy = 30 - 12 = 18,
      // which centres the icon.
      int cx = (int) (getWidth() / 2 - bounds.centerX());
      int cy = (int) (getHeight() / 2 - bounds.centerY());
      canvas.translate(cx, cy);
      iconDrawable.draw(canvas);
      canvas.restore();
    }
  }

  public void setIconDrawable(Drawable iconDrawable) {
    this.iconDrawable = iconDrawable;
    updateBounds();
    invalidate();
  }

  public void setIconHeight(int iconHeight) {
    this.iconHeight = iconHeight;
    updateBounds();
  }

  public void setIconWidth(int iconWidth) {
    this.iconWidth = iconWidth;
    updateBounds();
  }
}
