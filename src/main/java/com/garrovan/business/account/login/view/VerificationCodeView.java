/*
 * Builds a row of one-character EditText boxes for typing a verification code, styled from XML
 * attributes, and keeps focus on the first empty box as the user types. This view listens to every
 * box for text changes, key presses and focus changes. After each text change it joins the box
 * contents and writes the code into the fragment reached through the listener, enabling the
 * sign-in button once four or more characters are present. Delete clears the rightmost filled box,
 * whichever box has focus. Boxes are created only in the constructor, so later setters mostly just
 * update stored fields.
 */
package com.garrovan.business.account.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovan.business.account.login.SignInButton;
import com.garrovan.business.account.login.SmsVerifyFragment;
import com.garrovan.id.R;

import app.account.login.observers.VerifyCodeListener;

import java.lang.reflect.Field;

public class VerificationCodeView extends LinearLayout implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {
    /**
     * Number of boxes built by the constructor; getResult, hasText and onKey read only the first
     * min(codeLength, child count) boxes, so lowering it later narrows what they read without
     * removing views.
     */
    public int codeLength;
    public int etSize;
    public int itemMargin;
    public float etTextSize;
    public int etTextColor;
    public int boxBackgroundRes;
    public int cursorDrawableRes;
    public InputType inputType;
    public Context context;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Attribute indices are positional in R.styleable.VerificationCodeView. Defaults: 4 boxes,
        // 120 px square boxes, 14 px text and margin.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView);
        codeLength = typedArray.getInteger(3, 4);
        // The ordinal indexes InputType.values(), so the XML enum values must follow the order
        // NUMBER, NUMBER_PASSWORD, TEXT, TEXT_PASSWORD; a value of 4 or more throws
        // ArrayIndexOutOfBoundsException.
        int ordinal = typedArray.getInt(2, InputType.NUMBER.ordinal());
        inputType = InputType.values()[ordinal];
        etSize = typedArray.getDimensionPixelSize(7, 120);
        etTextColor = typedArray.getColor(5, Color.BLACK);
        // Read as a pixel dimension and applied with COMPLEX_UNIT_PX in the loop, so the size is
        // not scaled a second time for screen density.
        etTextSize = typedArray.getDimensionPixelSize(6, 14);
        itemMargin = typedArray.getDimensionPixelSize(4, 14);
        boxBackgroundRes = typedArray.getResourceId(0, R.drawable.bg_sms_code_edit);
        cursorDrawableRes = typedArray.getResourceId(1, R.drawable.bg_sms_code_edit_cursor);

        typedArray.recycle();

        for (int i = 0; i < codeLength; i++) {
            EditText editText = new EditText(this.context);
            // Each box is a square of etSize with itemMargin on all four sides, so with the
            // defaults four boxes span 4 × (120 + 14 + 14) = 592 px horizontally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(etSize, etSize);
            params.bottomMargin = itemMargin;
            params.topMargin=itemMargin;
            params.leftMargin=itemMargin;
            params.rightMargin=itemMargin;
            params.gravity = Gravity.CENTER;
            editText.setLayoutParams(params);
            editText.setGravity(Gravity.CENTER);
            // Ids are the plain box indices 0 to codeLength - 1, not generated resource ids.
            editText.setId(i);
            editText.setTypeface(Typeface.DEFAULT_BOLD);
            editText.setCursorVisible(true);
            editText.setMaxEms(1);
            editText.setTextColor(etTextColor);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, etTextSize);
            editText.setMaxLines(1);
            // The one-character LengthFilter caps each box, so pasted text keeps only its first
            // character in that box.
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(1)};
            editText.setFilters(filters);
            switch(inputType){
                case NUMBER:
                    editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                    break;
                case NUMBER_PASSWORD:
                    editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    break;
                case TEXT:
                    editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
                    break;
                case TEXT_PASSWORD:
                    editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                default:
                    editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                    break;
            }
            editText.setPadding(0, 0, 0, 0);
            editText.setOnKeyListener(this);
            editText.setBackgroundResource(boxBackgroundRes);
            // Custom cursor drawable via reflection; silently skipped where the field is unavailable
            try {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(editText, cursorDrawableRes);
            } catch (Exception ignored) {
            }

            // The same watcher is shared by every box, so afterTextChanged runs whichever box
            // changed and always recomputes the whole code.
            editText.addTextChangedListener(this);
            editText.setOnFocusChangeListener(this);
            editText.setOnKeyListener(this);
            addView(editText);
            // Only the first box takes focus and asks for the soft keyboard at construction; later
            // boxes get focus through focusFirstEmpty.
            if (i == 0) {
                editText.setFocusable(true);
                editText.requestFocus();
                getInputMethodManager().showSoftInput(editText, 0);
            }
        }

    }

    public InputMethodManager inputMethodManager;

    /**
     * Fetched lazily and cached; onDetachedFromWindow clears the cache, so the next call looks the
     * service up again.
     */
    public InputMethodManager getInputMethodManager() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return inputMethodManager;
    }

    /**
     * Empty boxes add nothing to the joined string, so boxes "1", "", "3", "" give "13". The
     * listener is cast to VerifyCodeListener, so any other OnCodeChangeListener implementation
     * throws ClassCastException here. The button threshold is a fixed 4 and does not depend on
     * codeLength.
     */
    private void getResult() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < Math.min(codeLength, getChildCount()); i++) {
            EditText et = (EditText) getChildAt(i);
            stringBuilder.append(et.getText());
        }
        if (onCodeChangeListener != null) {
            String code = stringBuilder.toString();
            SmsVerifyFragment fragment = ((VerifyCodeListener) onCodeChangeListener).fragment;
            fragment.signCode = code;
            SignInButton signBtn = SmsVerifyFragment.getBinding(fragment).signBtn;
            signBtn.setEnabled(code.length() >= 4);
        }
    }

    /**
     * Returns true as soon as any box in range is non-empty, and false when there are no boxes.
     */
    public boolean hasText() {
        for (int i = 0; i < Math.min(codeLength, getChildCount()); i++) {
            EditText editText = (EditText) getChildAt(i);
            if (!TextUtils.isEmpty(editText.getText())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a non-empty change moves focus forward; typing "1" into box 0 moves focus to box 1.
        // A box cleared by onKey is not refocused here, so the focus set by onKey stays.
        if (s.length() != 0) {
            focusFirstEmpty();
        }
        getResult();
    }

    /**
     * Timestamp in milliseconds of the last cleared box, shared by all boxes to throttle repeated
     * deletes.
     */
    public long lastDeleteTime = 0;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Delete clears the last filled box, whichever box has focus. onKey fires for both key
        // down and key up; only key down is handled, so one press clears one box.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            long downTime = System.currentTimeMillis();
            // Clear the last filled box, at most once per 100 ms
            for (int i = Math.min(codeLength, getChildCount()) - 1; i >= 0; i--) {
                EditText et = (EditText) getChildAt(i);
                // The 100 ms check sits inside the loop, so a press too soon after the last clear
                // changes nothing. For example, with presses at 1000 ms and 1050 ms, the second
                // press clears no box.
                if (et.getText().length() >= 1 && (downTime - lastDeleteTime) > 100) {
                    et.setText("");
                    et.setCursorVisible(true);
                    et.requestFocus();
                    lastDeleteTime = downTime;
                    break;
                }
            }
        }
        // The event is not consumed, so the focused box's own key handling still runs after this.
        return false;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        inputMethodManager = null;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs getResult once after XML inflation; it only touches the fragment and button if a
        // listener is already set by then.
        getResult();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus gained by any box is redirected, so tapping box 3 while box 1 is empty moves focus
        // back to box 1.
        if (hasFocus) {
            focusFirstEmpty();
        }
    }

    /**
     * Shows the cursor only in the first empty box and hides it in all others; when every box is
     * filled, focus stays where it is and no cursor is shown.
     */
    public final void focusFirstEmpty() {
        int count = getChildCount();
        boolean isFocus = false;
        for (int i = 0; i < count; i++) {
            EditText et = (EditText) getChildAt(i);
            if (et.getText().length() < 1 && !isFocus) {
                et.setCursorVisible(true);
                et.requestFocus();
                isFocus = true;
            } else {
                et.setCursorVisible(false);
            }
        }
    }


    /**
     * Declares no methods; getResult casts the stored instance to VerifyCodeListener to reach its
     * fragment.
     */
    public interface  OnCodeChangeListener{

    }

    public void setOnCodeChangeListener(OnCodeChangeListener onCodeChangeListener) {
        this.onCodeChangeListener = onCodeChangeListener;
    }

    public OnCodeChangeListener getOnCodeChangeListener() {
        return onCodeChangeListener;
    }

    public OnCodeChangeListener onCodeChangeListener;

    public InputType getEtInputType() {
        return inputType;
    }

    /**
     * Only stores the value; boxes already built keep the input type set in the constructor.
     */
    public void setEtInputType(InputType inputType) {
        this.inputType = inputType;
    }


    public enum InputType {
        NUMBER, NUMBER_PASSWORD, TEXT, TEXT_PASSWORD
    }

    public int getEtNumber() {
        return codeLength;
    }

    /**
     * Does not add or remove boxes; it only changes the bound used by the reading loops.
     */
    public void setEtNumber(int etNumber) {
        this.codeLength = etNumber;
    }

    public int getEtSize() {
        return etSize;
    }

    public void setEtSize(int etSize) {
        this.etSize = etSize;
    }

    public int getmEtTextBg() {
        return boxBackgroundRes;
    }

    public void setmEtTextBg(int mEtTextBg) {
        this.boxBackgroundRes = mEtTextBg;
    }

    public int getEtTextColor() {
        return etTextColor;
    }

    public void setEtTextColor(int etTextColor) {
        // The colour is stored and also applied to any existing boxes.
        this.etTextColor = etTextColor;
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                EditText et = (EditText) getChildAt(i);
                et.setTextColor(etTextColor);
            }
        } else {
            this.etTextColor = etTextColor;
        }
    }

    public float getmEtTextSize() {
        return etTextSize;
    }

    public void setmEtTextSize(float mEtTextSize) {
        this.etTextSize = mEtTextSize;
    }

    public int getmCursorDrawable() {
        return cursorDrawableRes;
    }

    public void setmCursorDrawable(int mCursorDrawable) {
        this.cursorDrawableRes = mCursorDrawable;
    }

    /**
     * Enables or disables each box without calling super, so the layout's own enabled state is
     * left unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }
}
