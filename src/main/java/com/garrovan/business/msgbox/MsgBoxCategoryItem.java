/*
 * A FrameLayout that inflates a row of icon, title and count views and lets callers set each one,
 * either from XML attributes at construction or through setters later. The three-argument
 * constructor binds the child views first, so the setters it calls, and any called later, find
 * them set; each setter throws if its view field is null. The count view is hidden whenever its
 * text is null or empty, which setNumber(int) uses to hide counts of zero or below.
 */
package com.garrovan.business.msgbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovan.id.R;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MsgBoxCategoryItem extends FrameLayout {
    /**
     * Bound by the three-argument constructor; the setters read these fields and throw an
     * uninitialized-property error if one is null.
     */
    public ImageView icon;
    public TextView title;

    /**
     * Shown only while it holds non-empty text, as setNumber decides.
     */
    public TextView number;

    /**
     * A null drawable throws instead of clearing the image.
     */
    public final void setIcon(Drawable drawable) {
        if (drawable != null) {
            ImageView imageView = this.icon;
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("icon");
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "drawable");
            throw null;
        }
    }

    /**
     * Takes a string resource id; the text is resolved by the TextView.
     */
    public final void setTitle(int resId) {
        TextView textView = this.title;
        if (textView != null) {
            textView.setText(resId);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
    }

    /**
     * A null title throws instead of clearing the text.
     */
    public final void setTitle(CharSequence aTitle) {
        if (aTitle != null) {
            TextView textView = this.title;
            if (textView != null) {
                textView.setText(aTitle);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("title");
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "aTitle");
            throw null;
        }
    }

    /**
     * Delegates with style attribute 0; the null check after it runs only once the delegated
     * constructor has already done the same check.
     */
    public MsgBoxCategoryItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
    }

    public MsgBoxCategoryItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        // With attachToRoot true the layout is added to this view and root is this FrameLayout, so
        // the lookups below search the new children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_msgbox_category_list, this, true);
        View findViewById = root.findViewById(R.id.icon);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "root.findViewById(R.id.icon)");
        this.icon = (ImageView) findViewById;
        View findViewById2 = root.findViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "root.findViewById(R.id.title)");
        this.title = (TextView) findViewById2;
        View findViewById3 = root.findViewById(R.id.number);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "root.findViewById(R.id.number)");
        this.number = (TextView) findViewById3;
        // Attributes come from the MsgBoxCategoryItem styleable: index 0 goes to the icon, 2 to
        // the title and 1 to the count. An absent attribute returns null and leaves that child as
        // inflated.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.MsgBoxCategoryItem);
        Intrinsics.checkExpressionValueIsNotNull(obtainStyledAttributes, "context.obtainStyledAttr\u2026eable.MsgBoxCategoryItem)");
        Drawable drawable = obtainStyledAttributes.getDrawable(0);
        String titleText = obtainStyledAttributes.getString(2);
        String numberText = obtainStyledAttributes.getString(1);
        if (drawable != null) {
            setIcon(drawable);
        }
        if (titleText != null) {
            setTitle(titleText);
        }
        if (numberText != null) {
            setNumber(numberText);
        }
        // Returns the TypedArray to the pool once all values are read; it must not be used
        // afterwards.
        obtainStyledAttributes.recycle();
    }

    /**
     * Zero or a negative count becomes an empty string, which hides the view: 5 shows "5", while 0
     * or -3 shows nothing.
     */
    public final void setNumber(int count) {
        setNumber(count <= 0 ? "" : String.valueOf(count));
    }

    /**
     * Takes a resource id, so unlike setIcon(Drawable) there is no null to reject.
     */
    public final void setIcon(int resId) {
        ImageView imageView = this.icon;
        if (imageView != null) {
            imageView.setImageResource(resId);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("icon");
            throw null;
        }
    }

    /**
     * Bit 4 of mask marks defStyleAttr as omitted, in which case 0 is used as the style attribute.
     */
    public /* synthetic */ MsgBoxCategoryItem(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Null is accepted: setText(null) shows empty text and the view goes GONE.
     */
    public final void setNumber(String text) {
        TextView textView = this.number;
        if (textView != null) {
            textView.setText(text);
            int visibility = (text == null || text.length() == 0) ? View.GONE : View.VISIBLE;
            TextView textView2 = this.number;
            if (textView2 != null) {
                // Visibility is written only when it differs from the current value, so repeated
                // calls with non-empty text leave it untouched.
                if (textView2.getVisibility() != visibility) {
                    TextView textView3 = this.number;
                    if (textView3 != null) {
                        textView3.setVisibility(visibility);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("number");
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("number");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("number");
            throw null;
        }
    }
}
