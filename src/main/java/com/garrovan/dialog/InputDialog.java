/*
 * Text-input dialog that pre-fills an EditText with a default value and a hint from its argument
 * bundle, and returns what the user typed through getResult. Factory.newInstance writes the
 * "default_text" and "hint_text" keys that bindInput reads. bindView casts the binding to
 * DialogInputBinding before delegating. getResult reads the EditText through getBinding, so it
 * reflects the text at the moment of the call.
 */
package com.garrovan.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import app.widget.internal.DialogLayoutIds;
import app.widget.internal.databinding.DialogInputBinding;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InputDialog extends AbstractDialog {
    public static final InputDialog.Factory Companion = new InputDialog.Factory((DefaultConstructorMarker) null);
    public HashMap viewCache38;

    /**
     * 输入弹层。DialogLayoutIds.fragment_dialog_input
     */
    public void bindInput(View rootView, DialogInputBinding binding) {
        Bundle bundle = this.getArguments();
        String defaultText = bundle != null ? bundle.getString("default_text") : null;
        String hintText = getArguments().getString("hint_text");

        boolean textEmpty = defaultText == null || defaultText.length() == 0;
        if (!textEmpty) {
            // The selection is placed at defaultText.length(), which puts the cursor after the
            // pre-filled text. For "abc" the cursor lands at index 3.
            binding.edit.setText(defaultText);
            binding.edit.setSelection(defaultText.length());
        }

        boolean hintEmpty = hintText == null || hintText.length() == 0;
        // The hint is applied only for non-empty values; otherwise any hint from the layout is
        // kept.
        if (!hintEmpty) {
            EditText editText = binding.edit;
            editText.setHint(hintText);
        }

    }

    @Override
    public void bindView(View rootView, ViewDataBinding binding, Bundle savedInstanceState) {
        this.bindInput(rootView, (DialogInputBinding) binding);
    }

    @Override
    public int getLayoutRes() {
        return DialogLayoutIds.fragment_dialog_input;
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache38;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public String getResult() {
        EditText editText = ((DialogInputBinding) this.getBinding()).edit;
        // toString turns the Editable into a String, so the caller gets a snapshot that later
        // typing does not change.
        return editText.getText().toString();
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
        }

        /**
         * Either argument may be null. bindInput treats null like "" and then leaves that part of
         * the field untouched.
         */
        public final InputDialog newInstance(String defaultText, String hintText) {
            InputDialog dialog = new InputDialog();
            Bundle bundle = new Bundle();
            bundle.putString("default_text", defaultText);
            bundle.putString("hint_text", hintText);
            dialog.setArguments(bundle);
            return dialog;
        }
    }
}
