/*
 * Holds the views of the base input dialog layout once data binding inflates it: the text field,
 * the submit view, and the InputDialog2 that a concrete subclass attaches through setViewModel.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ui.inputdialog.InputDialog2;

import com.garrovan.id.R;

public abstract class BaseInputDialogBinding extends ViewDataBinding {

    @NonNull
    public final EditText input;

    @NonNull
    public final TextView submitButton;

    public InputDialog2 viewModel;

    public BaseInputDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText input
        , TextView submitButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.input = input;
        this.submitButton = submitButton;
    }
    public abstract void setViewModel(@Nullable InputDialog2 viewModel);
    @NonNull
    public static BaseInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching it, so the caller must add the returned
        // binding's root view to a container or window itself.
        return ((BaseInputDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_base_input_dialog, null, false, DataBindingUtil.getDefaultComponent()));
    }
}
