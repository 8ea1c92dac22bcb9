/*
 * Shows a text either shortened with "... " and a clickable label, or in full, and toggles between
 * the two on click. setText stores the full text and buffer type, and applyDisplayableText
 * rebuilds the shown text from them on every change. In mode 1 the cut point comes from
 * trimLength. In mode 0 it comes from lineEnd, which computeLineEnd fills from the laid-out text
 * through a global layout listener. ToggleSpan is attached to the label; clicking it flips
 * collapsed and rebuilds the text.
 */
package com.garrovan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.widget.internal.Colors;
import app.widget.internal.ReadMoreLayoutListener;
import app.widget.internal.Strings;
import app.widget.internal.Styleables;

public class ReadMoreTextView extends TextView {

  public CharSequence text;
  public TextView.BufferType bufferType;
  /**
   * Starts collapsed; only ToggleSpan.onClick flips it.
   */
  public boolean collapsed = true;
  /**
   * Set by getDisplayableText when it returns a shortened text and cleared when the text fits; the
   * expanded branches leave it unchanged.
   */
  public boolean trimmed = false;
  public int trimLength;
  public CharSequence trimCollapsedText;
  public CharSequence trimExpandedText;
  public int trimLines;
  public int colorClickableText;
  public boolean showTrimExpandedText;
  // 0: trim by lines, 1: trim by length
  public int trimMode;
  /**
   * Holds 0 until computeLineEnd runs and -1 when the text has fewer lines than trimLines; mode 0
   * trims only while it is positive.
   */
  public int lineEnd;
  public ToggleSpan span;

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    this.text = text;
    this.bufferType = type;

    if (trimMode == 0) {
      listenForLayout();
    }

    applyDisplayableText();
  }

  public ReadMoreTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs,
        Styleables.ReadMoreTextView);
    trimLength = a.getInt(Styleables.ReadMoreTextView_trimLength,
        240);
    int trimCollapsedTextId = a.getResourceId(Styleables.ReadMoreTextView_trimCollapsedText,
        Strings.read_more);
    int trimExpandedTextId = a.getResourceId(Styleables.ReadMoreTextView_trimExpandedText,
        Strings.read_less);
    trimCollapsedText = getResources().getString(trimCollapsedTextId);
    trimExpandedText = getResources().getString(trimExpandedTextId);
    trimLines = a.getInt(Styleables.ReadMoreTextView_trimLines,
        2);
    colorClickableText = a.getColor(Styleables.ReadMoreTextView_colorClickableText,
        ContextCompat.getColor(context, Colors.white));
    showTrimExpandedText = a.getBoolean(Styleables.ReadMoreTextView_showTrimExpandedText, true);
    trimMode = a.getInt(Styleables.ReadMoreTextView_trimMode, 0);
    a.recycle();

    span = new ToggleSpan();

    if (trimMode == 0) {
      listenForLayout();
    }

    applyDisplayableText();
  }

  // One pending layout listener at a time, however often the text is set.
  public ReadMoreLayoutListener layoutListener;

  private void listenForLayout() {
    if (layoutListener == null) {
      layoutListener = new ReadMoreLayoutListener(this);
    }
    // Removing the listener before adding it keeps repeated setText calls from registering it
    // twice.
    getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  public ReadMoreTextView(Context context) {
    this(context, null);
  }

  private CharSequence getDisplayableText() {
    CharSequence displayText = text;

    if (trimMode == 1) {
      if (text != null && text.length() > trimLength) {
        if (collapsed) {
          trimmed = true;
          return buildCollapsedText();
        } else {
          return buildExpandedText();
        }
      } else {
        trimmed = false;
      }
    }

    if (trimMode == 0) {
      if (displayText != null && lineEnd > 0) {
        if (collapsed) {
          // Once lineEnd is positive, the text is shown whole if it already fits in trimLines
          // lines.
          if (getLayout().getLineCount() <= trimLines) {
            trimmed = false;
            return text;
          } else {
            trimmed = true;
            return buildCollapsedText();
          }
        } else {
          return buildExpandedText();
        }
      }
    }
    return displayText;
  }

  public final void applyDisplayableText() {
    super.setText(getDisplayableText(), bufferType);
    // LinkMovementMethod delivers taps to ToggleSpan, and the transparent colour hides the
    // highlight drawn on the tapped label.
    setMovementMethod(LinkMovementMethod.getInstance());
    setHighlightColor(Color.TRANSPARENT);
  }

  public boolean isTrimmed() {
    return trimmed;
  }

  // Records the text offset where the last visible line ends, or -1 when no trimming is needed.
  public final void computeLineEnd() {
    try {
      // With trimLines 0, the end of the first line is still used as the cut point, so the text is
      // not hidden entirely.
      if (trimLines == 0) {
        lineEnd = getLayout().getLineEnd(0);
      } else if (trimLines > 0 && getLineCount() >= trimLines) {
        lineEnd = getLayout().getLineEnd(trimLines - 1);
      } else {
        lineEnd = -1;
      }
    } catch (Exception e) {
      // Any exception is only printed, and lineEnd keeps its previous value.
      e.printStackTrace();
    }
  }

  public final CharSequence buildCollapsedText() {
    int end = text.length();
    switch (trimMode) {
      case 1:
        // With trimLength 240, the first 241 characters are kept before the ellipsis.
        end = trimLength + 1;
        break;
      case 0:
        // leave room for the ellipsis and the collapsed label
        end = lineEnd - (trimCollapsedText.length() + 4 + 1);
        if (end < 0) {
          end = trimLength + 1;
        }
        break;
    }
    // The cap keeps the slice inside the text when the computed end runs past its length.
    end = Math.min(end, text.length());

    SpannableStringBuilder sb = new SpannableStringBuilder(text, 0, end)
        .append("... ")
        .append(trimCollapsedText);

    return appendToggleSpan(sb, trimCollapsedText);
  }

  public final CharSequence buildExpandedText() {
    if (showTrimExpandedText) {
      SpannableStringBuilder ssb = new SpannableStringBuilder(
          text, 0, text.length())
          .append(trimExpandedText);
      return appendToggleSpan(ssb, trimExpandedText);
    }
    return text;
  }

  public final CharSequence appendToggleSpan(SpannableStringBuilder ssb, CharSequence tail) {
    // The span covers only the last tail.length() characters, so only the label is clickable; the
    // same span object is attached to each newly built text.
    ssb.setSpan(span, ssb.length() - tail.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return ssb;
  }

  public void setTrimLength(int trimLength) {
    this.trimLength = trimLength;
    // Only this setter rebuilds the text immediately; the other setters take effect on the next
    // setText or toggle.
    applyDisplayableText();
  }

  public void setTrimCollapsedText(CharSequence trimCollapsedText) {
    this.trimCollapsedText = trimCollapsedText;
  }

  public void setTrimExpandedText(CharSequence trimExpandedText) {
    this.trimExpandedText = trimExpandedText;
  }

  public void setTrimLines(int trimLines) {
    this.trimLines = trimLines;
  }

  public void setColorClickableText(int colorClickableText) {
    this.colorClickableText = colorClickableText;
  }

  public void setTrimMode(int trimMode) {
    this.trimMode = trimMode;
  }

  public class ToggleSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
      ds.setColor(colorClickableText);
    }

    @Override
    public void onClick(View widget) {
      collapsed = !collapsed;
      applyDisplayableText();
    }
  }

  public static void onLayoutChanged(ReadMoreTextView tv) {
    // Only forwards to computeLineEnd; it does not rebuild the displayed text itself.
    tv.computeLineEnd();
  }
}
