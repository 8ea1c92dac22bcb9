/*
 * Builds a horizontal button from an inflated label and progress bar, and setState maps an integer
 * code onto the enabled and loading flags. setEnabled and setLoading can also be called directly.
 * Every touch is handed to TouchFeedback before the normal LinearLayout handling.
 */
package com.garrovan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.widget.internal.DialogLayoutIds;
import app.widget.internal.ViewIds;

import app.ui.TouchFeedback;

public class LoadStateButton extends LinearLayout {
  public TextView textView;
  public ProgressBar progressBar;

  public LoadStateButton(Context context) {
    this(context, null);
  }

  public LoadStateButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(LinearLayout.HORIZONTAL);
    // Passing attachToRoot as true makes the inflated views children of this layout, which is why
    // findViewById below can find them.
    LayoutInflater.from(getContext())
        .inflate(DialogLayoutIds.layout_load_state_button, this, true);

    textView = findViewById(ViewIds.text);
    progressBar = findViewById(ViewIds.progress);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    TouchFeedback.onTouch(this, event);
    // Whatever TouchFeedback does, the returned value comes only from LinearLayout's own handling.
    return super.onTouchEvent(event);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Only the label mirrors the enabled state; the progress bar is left as it is.
    textView.setEnabled(enabled);
  }

  public void setLoading(boolean loading) {
    progressBar.setVisibility(loading
        ? View.VISIBLE
        : View.GONE);
  }

  // 2: loading and disabled, 0: disabled without progress, anything else: enabled.
  public void setState(int state) {
    switch (state) {
      case 2:
        setEnabled(false);
        setLoading(true);
        break;
      case 0:
        setEnabled(false);
        setLoading(false);
        break;
      default:
        setLoading(false);
        setEnabled(true);
        break;
    }
  }
}
