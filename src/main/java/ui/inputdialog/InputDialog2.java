/*
 * Shows a full-width text input at the bottom of the window and reports its lifecycle to the
 * optional callback through dispatch. The submit button and the keyboard's editor action both go
 * through submit, which reports the text and then dismisses the dialog. Dismissing fires the
 * dismiss listener, so every submit reaches the callback as 3 followed by 2. With no callback set,
 * events are dropped.
 */
package ui.inputdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.databinding.ObservableField;

import app.databinding2.BaseInputDialogBinding;

/**
 * A text input docked above the keyboard. currentText holds the typed text, pendingText the hint;
 * the callback hears 1 when it shows, 2 when it hides and 3 when the text is submitted, with the
 * text and the height the dialog covers.
 */
public class InputDialog2 extends Dialog {
    private static final int INPUT_SHOW = 1;
    private static final int INPUT_HIDE = 2;
    private static final int INPUT_SUBMIT = 3;

    public final ObservableField<String> currentText = new ObservableField<>();
    public final ObservableField<String> pendingText = new ObservableField<>();
    public InputCallback callback;
    private final BaseInputDialogBinding binding;

    public interface InputCallback {
        void onInput(int what, String text, int maskHeight);
    }

    public InputDialog2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = BaseInputDialogBinding.inflate(LayoutInflater.from(context));
        // The layout binding gets this dialog as its view model, so the layout can reach the
        // public fields.
        binding.setViewModel(this);
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // ADJUST_RESIZE resizes the window above the soft keyboard, and STATE_VISIBLE asks for
            // the keyboard as the dialog opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        binding.input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action submits, whatever actionId it carries, and returning true
                // marks it handled.
                submit();
                return true;
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                binding.input.requestFocus();
                dispatch(INPUT_SHOW);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dispatch(INPUT_HIDE);
            }
        });
    }

    /** Limits the input to maxLength characters. */
    public void setMaxLength(int maxLength) {
        // Replaces any filters already on the input with this single length filter.
        binding.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    private void submit() {
        // Dispatching before dismiss lets the callback read the text while the dialog is still
        // showing.
        dispatch(INPUT_SUBMIT);
        dismiss();
    }

    private void dispatch(int what) {
        if (callback != null) {
            // maskHeight is the root view's current height, which is 0 if layout has not yet run.
            callback.onInput(what, binding.input.getText().toString(), binding.getRoot().getHeight());
        }
    }
}
