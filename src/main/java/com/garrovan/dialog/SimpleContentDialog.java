/*
 * Generic two-button dialog with an optional title, content, confirm label and cancel label, all
 * stored in the argument bundle by Factory.newInstance and applied in bindContent. A "style" int
 * stored in the same bundle is returned as the gravity. getDialogTheme switches to the bottom
 * theme when that gravity is Gravity.BOTTOM. Empty texts hide their views instead of keeping
 * layout defaults, and hiding either button also hides the shared lineV separator. Closing on
 * outside touch follows the bundle's "cancelable" flag, with the field as fallback.
 */
package com.garrovan.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.widget.internal.AppState;
import app.widget.internal.DialogLayoutIds;
import app.widget.internal.databinding.DialogNormalBinding;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 简单弹层。
 */
public final class SimpleContentDialog extends AbstractDialog {
    public static final SimpleContentDialog.Factory Companion = new SimpleContentDialog.Factory((DefaultConstructorMarker) null);
    /**
     * These fields act as fallbacks only when the dialog has no arguments, so a bare instance
     * reports cancelable true and gravity 0.
     */
    public boolean cancelable = true;
    public int style;
    public HashMap viewCache39;

    @Override
    public boolean isCancelableOnTouchOutside() {
        Bundle bundle = this.getArguments();
        // getBoolean falls back to the field only when a bundle exists but lacks the "cancelable"
        // key.
        return bundle != null ? bundle.getBoolean("cancelable", this.cancelable) : this.cancelable;
    }

    public void bindContent(View rootView, DialogNormalBinding binding) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String title = bundle.getString("title");
            String content = bundle.getString("content");
            // Title and content are handled independently. Each is set and shown when non-empty,
            // and otherwise set to GONE so it takes no space.
            if (!TextUtils.isEmpty(content)) {
                TextView contentView = binding.tvDialogContent;
                contentView.setText(content);
                contentView = binding.tvDialogContent;
                contentView.setVisibility(View.VISIBLE);
            } else {
                TextView contentView = binding.tvDialogContent;
                contentView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(title)) {
                TextView titleView = binding.tvDialogTitle;
                titleView.setText(title);
                titleView = binding.tvDialogTitle;
                titleView.setVisibility(View.VISIBLE);
            } else {
                TextView titleView = binding.tvDialogTitle;
                titleView.setVisibility(View.GONE);
            }

            String confirmButtonText = bundle.getString("confirm_button_text");
            // Read under "concel_button_text", the same key newInstance writes, so both spellings
            // must change together.
            String cancelButtonText = bundle.getString("concel_button_text");
            // Hiding either button also hides lineV, so the separator stays visible only when both
            // labels are non-empty. Example: confirm "OK" with cancel "" shows only the confirm
            // button and no line.
            if (!TextUtils.isEmpty(confirmButtonText)) {
                TextView confirmButton = binding.confirmButton;
                confirmButton.setText(confirmButtonText);
            } else {
                TextView confirmButton = binding.confirmButton;
                confirmButton.setVisibility(View.GONE);
                View lineView = binding.lineV;
                lineView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(cancelButtonText)) {
                TextView cancelButton = binding.cancelButton;
                cancelButton.setText(cancelButtonText);
            } else {
                TextView cancelButton = binding.cancelButton;
                cancelButton.setVisibility(View.GONE);
                View lineView = binding.lineV;
                lineView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getGravity() {
        Bundle bundle = this.getArguments();
        // Example: passing Gravity.BOTTOM as style makes this return Gravity.BOTTOM, which
        // getDialogTheme maps to the bottom theme.
        return bundle != null ? bundle.getInt("style", this.style) : this.style;
    }

    @Override
    public void bindView(View rootView, ViewDataBinding binding, Bundle savedInstanceState) {
        this.bindContent(rootView, (DialogNormalBinding) binding);
    }

    @Override
    public int getLayoutRes() {
        return DialogLayoutIds.fragment_dialog_normal;
    }

    @Override
    public int getDialogTheme() {
        int gravity = this.getGravity();
        // Only Gravity.BOTTOM picks the bottom theme, and every other gravity,
        // including 0, gets the default one.
        int theme = gravity == Gravity.BOTTOM ? AppState.DialogStyle_Bottom : AppState.DialogStyle;
        return theme;
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache39;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
        }

        /**
         * style is used both as the gravity and as the theme selector. Passing 0 keeps the default
         * theme.
         */
        public final SimpleContentDialog newInstance(String title, String content, String confirmButtonText, String cancelButtonText, boolean cancelable, int style) {
            SimpleContentDialog dialog = new SimpleContentDialog();
            dialog.cancelable = cancelable;
            dialog.style = style;
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            bundle.putString("confirm_button_text", confirmButtonText);
            bundle.putString("concel_button_text", cancelButtonText);
            bundle.putBoolean("cancelable", cancelable);
            bundle.putInt("style", style);
            dialog.setArguments(bundle);
            return dialog;
        }
    }
}
