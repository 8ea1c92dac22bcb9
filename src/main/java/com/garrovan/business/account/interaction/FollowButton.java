/*
 * A follow button built from an inflated text view and progress bar inside a FrameLayout. The
 * constructor reads an optional background and two label strings from XML attributes, then
 * initViews wires the child views and applies state 0. setState is the one place that maps a
 * numeric state to the label, leading icon, progress visibility and enabled/selected flags. It
 * also keeps the last non-loading state as the relation.
 */
package com.garrovan.business.account.interaction;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrovan.id.R;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class FollowButton extends FrameLayout {

    public TextView textView;
    public ProgressBar progressBar;
    /**
     * Null when the XML attribute is absent; setState then falls back to R.string.follow.
     */
    public String followLabel;
    /**
     * Same fallback rule, using R.string.following.
     */
    public String followingLabel;
    public Drawable defaultBackground;
    /**
     * Last state other than 100; stays unchanged while the loading state 100 is shown, so callers
     * can still read the relation from before the request.
     */
    public int relation;
    /**
     * State currently displayed, including the loading value 100.
     */
    public int currentState;

    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_follow_button, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FollowButton);

        // Indices 0, 1 and 2 must match the attribute order in R.styleable.FollowButton. Missing
        // attributes give null, and the code falls back to defaults.
        defaultBackground = typedArray.getDrawable(0);
        followLabel = typedArray.getString(1);
        followingLabel = typedArray.getString(2);
        typedArray.recycle();

        // Must follow the attribute reads: initViews applies defaultBackground and setState(0)
        // uses the labels.
        initViews();
    }

    public FollowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Kotlin default-argument constructors: bits of defaultsMask mark the arguments left at their defaults.
    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: defaultsMask 6 (bits 2 and 4) passes null attrs and style 0; mask 0 passes both
        // through unchanged.
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public FollowButton(Context context, AttributeSet attrs, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attrs);
    }

    public void initViews() {
        // Without a background attribute the gradient selector resource is used instead.
        if (defaultBackground == null) {
            setBackgroundResource(R.drawable.selector_gradient_follow_button);
        } else {
            setBackground(defaultBackground);
        }
        View findViewById = findViewById(R.id.text);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.text)");
        this.textView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.progress);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.progress)");
        this.progressBar = (ProgressBar) findViewById2;
        // Starts in state 0, which also resets relation to 0.
        setState(0);
    }

    public final void setProgressVisible(boolean visible) {
        ProgressBar mProgressBar = this.progressBar;
        // Throws if called before initViews has set progressBar.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(visible ? VISIBLE: GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mProgress");
            throw null;
        }
    }


    public final int getMRelation() {
        return this.relation;
    }

    public final int getMState() {
        return this.currentState;
    }

    /**
     * These setters only change the fields; unlike setState they do not refresh the text, icon,
     * progress or enabled/selected flags.
     */
    public final void setMRelation(int relation) {
        this.relation = relation;
    }

    public final void setMState(int state) {
        this.currentState = state;
    }

    public final void setState(int state) {
        // Example: setState(1) then setState(100) leaves relation 1 and currentState 100; a
        // following setState(0) sets both to 0.
        if (state != 100) {
            this.relation = state;
        }
        this.currentState = state;
        TextView mText = this.textView;
        if (mText != null) {
            String successLabel;
            // Labels: 1 and 3 show the following text, 0 and 2 the follow text, and any other
            // value, including 100, an empty label.
            if (currentState == 1 || currentState == 3) {
                successLabel = this.followingLabel;
                if (successLabel == null) {
                    Resources resources = getResources();
                    successLabel = resources.getString(R.string.following);
                    Intrinsics.checkExpressionValueIsNotNull(successLabel, "resources.getString(\n   …g.following\n            )");
                }
            } else if (currentState == 0 || currentState == 2) {
                successLabel = this.followLabel;
                if (successLabel == null) {
                    Resources resources2 = getResources();
                    successLabel = resources2.getString(R.string.follow);
                    Intrinsics.checkExpressionValueIsNotNull(successLabel, "resources.getString(\n   …ring.follow\n            )");
                }
            } else {
                successLabel = "";
            }
            mText.setText(successLabel);


            TextView mText2 = this.textView;
            if (mText2 != null) {
                Drawable drawable = null;

                // Leading icon: the plus icon for 0 and 2, the co-following icon for 3, and none
                // for 1, 100 or unknown states.
                if (this.currentState != 0 && currentState != 2) {
                    if (currentState == 3) {
                        drawable = getResources().getDrawable(R.drawable.ic_co_following);
                    }
                } else {
                    drawable = getResources().getDrawable(R.drawable.ic_follow_plus);
                }

                mText2.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
                // The spinner shows only in state 100.
                setProgressVisible(currentState == 100);

                // Flag outcome: 1 and 3 are enabled and selected; 100 is disabled and unselected;
                // 0, 2 and any other value are enabled and unselected.
                if (this.currentState != 0) {
                    if (currentState == 1) {
                        setEnabled(true);
                        setSelected(true);
                        return;
                    }

                    if (currentState != 2) {
                        if (currentState == 3) {
                            setEnabled(true);
                            setSelected(true);
                            return;
                        } else if (currentState != 100) {
                            setEnabled(true);
                        } else {
                            setEnabled(false);
                        }
                    } else {
                        setEnabled(true);
                    }
                } else {
                    setEnabled(true);
                }
                setSelected(false);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mText");
            throw null;
        }
        // Reached when setState runs before initViews has assigned textView.
        Intrinsics.throwUninitializedPropertyAccessException("mText");
        throw null;
    }

    public final void setText(int res) {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setText(res);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mText");
            throw null;
        }
    }

    public final void setText(CharSequence charSequence) {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setText(charSequence);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mText");
            throw null;
        }
    }

    /**
     * Takes a size in pixels, not sp, because the unit is fixed to COMPLEX_UNIT_PX.
     */
    public final void setTextSize(float px) {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mText");
            throw null;
        }
    }

}
