/*
 * Shows a branded message dialog whose icon, content text and confirm label all come from the
 * argument bundle that Factory.newInstance fills. bindView casts the generic binding to
 * DialogBrandBinding and passes it to bindContent, while getLayoutRes and getDialogTheme supply
 * the matching layout and theme. isCancelableOnTouchOutside reads the same bundle. The keys
 * written in newInstance and read here must therefore stay spelled identically, including
 * "drawble_id". The dialog width is a fixed share of the screen's shorter side.
 */
package com.garrovan.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.widget.internal.AppState;
import app.widget.internal.DialogLayoutIds;
import app.widget.internal.databinding.DialogBrandBinding;
import app.device.ScreenMetrics;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 *  简单描述文案弹层。
 */
public final class BrandContentDialog extends AbstractDialog {
    /**
     * Shared entry point for building instances. The Factory constructor ignores its marker
     * argument, so passing null is fine.
     */
    public static final BrandContentDialog.Factory Companion = new BrandContentDialog.Factory((DefaultConstructorMarker) null);

    /**
     * Used only as the fallback when the dialog has no arguments, so a bare instance reports true.
     */
    public boolean cancelable = true;
    public HashMap viewCache36;

    @Override
    public boolean isCancelableOnTouchOutside() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The bundle value wins over the field. getBoolean returns the field only when the
            // "cancelable" key is missing from a present bundle.
            return bundle.getBoolean("cancelable", this.cancelable);
        }
        return this.cancelable;
    }

    public void bindContent(View rootView, DialogBrandBinding binding) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String content = bundle.getString("content");
            String confirmButtonText = bundle.getString("confirm_button_text");
            // getInt yields 0 when the key is missing. Any value of 0 or below leaves the layout's
            // own icon in place.
            int drawableId = bundle.getInt("drawble_id");
            if (drawableId > 0) {
                binding.ivDialogIcon.setImageResource(drawableId);
            }
            boolean contentEmpty = content == null || content.length() == 0;
            // The content text and its divider are shown or hidden together. Null and "" both hide
            // them.
            if (true ^ contentEmpty) {
                TextView contentView = binding.tvDialogContent;
                contentView.setText(content);
                contentView = binding.tvDialogContent;
                contentView.setVisibility(View.VISIBLE);
                View dividerView = binding.divideContent;
                dividerView.setVisibility(View.VISIBLE);
            } else {
                TextView contentView = binding.tvDialogContent;
                contentView.setVisibility(View.GONE);
                View dividerView = binding.divideContent;
                dividerView.setVisibility(View.GONE);
            }

            boolean confirmButtonEmpty = confirmButtonText == null || confirmButtonText.length() == 0;
            // An empty or missing label leaves the button with the text the layout gives it.
            // Unlike the content, the button is not hidden here.
            if (!confirmButtonEmpty) {
                TextView confirmButton = binding.confirmButton;
                confirmButton.setText(confirmButtonText);
            }

        }
    }


    @Override
    public int getDialogWidth() {
        // Example: a shorter side of 1080 gives 1080 * 0.689 = 744.12, and the int cast truncates
        // it to 744.
        return (int) (ScreenMetrics.getShorterSide() * 0.689);
    }



    @Override
    public void bindView(View rootView, ViewDataBinding binding, Bundle savedInstanceState) {
        this.bindContent(rootView, (DialogBrandBinding) binding);
    }

    @Override
    public int getLayoutRes() {
        return DialogLayoutIds.fragment_dialog_brand;
    }

    @Override
    public int getDialogTheme() {
        return AppState.DialogStyle_Brand;
    }

    @Override
    public void clearViewCache() {
        // A null map needs no work; otherwise all entries are removed.
        HashMap viewCache = this.viewCache36;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied only after the superclass's onDestroyView has run.
        this.clearViewCache();
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
        }

        /**
         * The cancelable flag goes into both the field and the bundle, and
         * isCancelableOnTouchOutside reads the bundle first. Null strings are stored as given, and
         * bindContent later treats them like empty ones.
         */
        public final BrandContentDialog newInstance(String content, int drawbleId, String confirmButtonText, boolean cancelable) {
            BrandContentDialog dialog = new BrandContentDialog();
            dialog.cancelable = cancelable;
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putString("confirm_button_text", confirmButtonText);
            bundle.putInt("drawble_id", drawbleId);
            bundle.putBoolean("cancelable", cancelable);
            dialog.setArguments(bundle);
            return dialog;
        }
    }
}
