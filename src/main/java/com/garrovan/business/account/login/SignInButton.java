/*
 * A sign-in button made of an icon, a label and a progress bar, inflated from
 * widget_button_sign_in. The three-argument constructor reads the icon, text and text color from
 * XML attributes and then finds the child views. onFinishInflate applies the color first: the
 * color state list when one was given, otherwise the single default color. It then applies the
 * stored text and icon. setLoading shows or hides the progress bar, setEnabled copies the enabled
 * state to the label, and every touch also goes to TouchFeedback.
 */
package com.garrovan.business.account.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrovan.id.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.ui.TouchFeedback;

import kotlin.jvm.internal.Intrinsics;

/**
 * 登录按钮
 */
public final class SignInButton extends ConstraintLayout {

    /**
     * Kept across calls. setIcon(null) keeps this value and applies the last non-null icon again.
     */
    public Drawable icon;
    /**
     * Holds the XML text, or text set while textView was still null, until onFinishInflate applies
     * it.
     */
    public CharSequence text;
    /**
     * Fallback when no color state list exists. It is black_alpha_50 when the attribute is missing
     * and stays 0 when attrs is null.
     */
    public int defaultTextColor;
    /**
     * Non-null only when the attribute is set. It takes priority over defaultTextColor in
     * onFinishInflate.
     */
    public ColorStateList textColor;
    public ImageView iconView;
    public TextView textView;
    public ProgressBar progressBar;

    public final void setLoading(boolean loading) {
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            // GONE rather than INVISIBLE, so a hidden bar takes up no layout space.
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (this.textColor != null) {
            TextView textView = this.textView;
            if (textView == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            textView.setTextColor(this.textColor);
        } else {
            TextView textView = this.textView;
            if (textView == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            textView.setTextColor(this.defaultTextColor);
        }

        this.setText(this.text);
        this.setIcon(this.icon);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        TextView textView = this.textView;
        // textView may still be null here; in that case only the container's enabled state
        // changes.
        if (textView != null) {
            textView.setEnabled(enabled);
        }

    }

    public final void setIcon(Drawable icon) {
        // A null argument keeps the previous icon, which lets onFinishInflate call
        // setIcon(this.icon) without clearing it.
        if (icon != null) {
            this.icon = icon;
        }

        Drawable drawable = this.icon;
        // If no icon has ever been set, the image view is left untouched.
        if (drawable != null) {
            ImageView iconView = this.iconView;
            if (iconView != null) {
                iconView.setImageDrawable(drawable);
            }
        }

    }

    public final void setText(CharSequence text) {
        TextView textView = this.textView;
        // Once textView exists, the text goes straight to the view and the field is not updated.
        // Before that, the text is only stored for onFinishInflate.
        if (textView != null) {
            if (textView == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            textView.setText(text);
        } else {
            this.text = text;
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            Intrinsics.checkNotNullParameter(null, "event");
            throw null;
        }

        // Every event first goes to TouchFeedback.onTouch. The returned value comes only from the superclass.
        TouchFeedback.onTouch(this, event);
        return super.onTouchEvent(event);
    }

    public SignInButton(Context context) {
        // Mask 6 has bits 2 and 4 set, so attrs becomes null and defStyleAttr becomes 0.
        this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs and sets defStyleAttr to 0.
        this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
    }

    public SignInButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot set to true, the inflated children become children of this layout, so
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_button_sign_in, this, true);
        if (attrs != null) {
            int[] SignInButton = R.styleable.SignInButton;
            TypedArray array = context.obtainStyledAttributes(attrs, SignInButton, defStyleAttr, 0);
            // R.styleable.SignInButton indices: 2 is the icon, 4 the text, 5 the text color.
            this.icon = array.getDrawable(2);
            this.text = array.getString(4);
            // Index 5 is read twice: once as a single color, with black_alpha_50 as default, and
            // once as a state list, which is null when the attribute is unset.
            this.defaultTextColor = array.getColor(5, androidx.core.content.ContextCompat.getColor(this.getContext(), R.color.black_alpha_50));
            this.textColor = array.getColorStateList(5);
            // The TypedArray goes back to the framework here and must not be used after this line.
            array.recycle();
        }

        // The casts assume that the layout's icon, text and progress ids belong to an ImageView, a
        // TextView and a ProgressBar.
        View view = this.findViewById(R.id.icon);
        this.iconView = (ImageView)view;
        view = this.findViewById(R.id.text);
        this.textView = (TextView)view;
        view = this.findViewById(R.id.progress);
        this.progressBar = (ProgressBar)view;
    }

    // Bits 2 and 4 of defStyleRes mark the arguments that take their default values
    public SignInButton(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (defStyleRes & 2) != 0 ? null : attributeSet, (defStyleRes & 4) != 0 ? 0 : defStyleAttr);
    }
}
