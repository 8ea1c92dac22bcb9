/*
 * A bottom-sheet dialog with two clickable text views that reports the user's choice through a
 * Callback. A click on the change view calls onComplete, a click on the cancel view calls
 * onCancel, and either click then dismisses the sheet. Every dismissal, including these, also
 * calls onDismiss. The callback receives the root view after inflation, and onStart places the
 * sheet at the bottom with a black background.
 */
package com.garrovan.business.account.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrovan.id.R;

import h.a.callback.Callback;
import app.databinding2.TwoTextBinding;

import java.util.HashMap;

public final class ChangeBackgroundDialog extends BottomSheetDialogFragment implements View.OnClickListener  {
    public HashMap viewCache;
    public Callback<Void> callback;
    public TwoTextBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // The inflated binding is cast to TwoTextBinding; both its text views route clicks to
        // onClick, which tells them apart by view id.
        ViewDataBinding dataBinding = DataBindingUtil.inflate(inflater,R.layout.dialog_change_background, container, false);
        this.binding = (TwoTextBinding) dataBinding;
        binding.subtitleView.setOnClickListener(this);
        binding.titleView.setOnClickListener(this);
        Callback<Void> callback = this.callback;
        if(callback!=null){
            callback.attachView(binding.getRoot());
        }
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.change:
                if(callback != null) {
                    callback.onComplete();
                }
                break;
            case R.id.cancel:
                if(callback != null) {
                    callback.onCancel();
                }
                break;
            default:
                // Clicks from other views return here and skip dismissAllowingStateLoss().
                return;
        }
        // Dismissing triggers onDismiss below, so a click on the change view produces onComplete
        // followed by onDismiss.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Callback<Void> callback = this.callback;
        if(callback != null)
            callback.onDismiss();
    }

    public ChangeBackgroundDialog(Callback<Void> callback) {
        this.callback = callback;
    }

    /**
     * The no-argument constructor leaves callback null, which is why every callback use is guarded
     * by a null check.
     */
    public ChangeBackgroundDialog() {
    }

    public void clearViewCache() {
        if(viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onStart() {
        Window window;
        super.onStart();
        Dialog bd = getDialog();
        if(bd != null) {
            // A touch outside the sheet closes it and still reaches onDismiss.
            bd.setCanceledOnTouchOutside(true);
            window = bd.getWindow();
            if(window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
            Window window2 = bd.getWindow();
            View bottomSheet = null;
            if(window2 != null) {
                // design_bottom_sheet is the Material bottom-sheet container, so its background is
                // recolored to black rather than the dialog window.
                bottomSheet = window2.findViewById(R.id.design_bottom_sheet);
            }
            if(bottomSheet != null) {
                bottomSheet.setBackgroundResource(R.color.black);
            }
        }
    }
}
