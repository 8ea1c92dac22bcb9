/*
 * Info dialog showing a title and an optional confirm label, taken from its argument bundle under
 * "title" and "confirm_button_text". bindView casts the binding to DialogInfoBinding and delegates
 * to bindInfo, and onDestroyView empties the view cache after the base teardown.
 */
package com.garrovan.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.widget.internal.DialogLayoutIds;
import app.widget.internal.databinding.DialogInfoBinding;
import java.util.HashMap;

public final class InfoDialog extends AbstractDialog {
    public HashMap viewCache37;

    /**
     * 信息弹层。DialogLayoutIds.fragment_dialog_info
     */
    public void bindInfo(View rootView, DialogInfoBinding binding) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {

            // The title is set even when the key is missing. A null value shows empty text rather
            // than keeping the layout's text.
            binding.tvDialogTitle.setText(bundle.getString("title"));

            String confirmButtonText = bundle.getString("confirm_button_text");
            // TextUtils.isEmpty is true for both null and "", and in both cases the layout's
            // default label stays.
            if (!TextUtils.isEmpty(confirmButtonText)) {
                binding.confirmButton.setText(confirmButtonText);
            }
        }
    }

    @Override
    public void bindView(View rootView, ViewDataBinding binding, Bundle savedInstanceState) {
        this.bindInfo(rootView, (DialogInfoBinding) binding);
    }

    @Override
    public int getLayoutRes() {
        return DialogLayoutIds.fragment_dialog_info;
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache37;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

}
