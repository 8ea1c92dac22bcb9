/*
 * Binds an input dialog view model to an EditText in both directions. Changes to currentText or
 * pendingText, or a new view model, set bits in dirtyFlags. executeBindings then re-registers
 * those observable fields and writes currentText as the text and pendingText as the hint. Edits
 * typed into the field flow back into currentText through inputTextAttrChanged, whose text watcher
 * is attached during a full invalidation.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;

import ui.inputdialog.InputDialog2;

public class InputMaxLengthBinding extends BaseInputDialogBinding  {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * The max-length text view has an id but no binding tag, so it is mapped to index 2 by its id.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.tv_input_max_length, 2);
    }
    // Writes the edited text back into viewModel.currentText
    public InverseBindingListener inputTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inputText = input.getText().toString();
            InputDialog2 value = viewModel;
            if (value != null) {
                ObservableField<String> viewModelCurrentText = value.currentText;
                if (viewModelCurrentText != null) {
                    viewModelCurrentText.set(inputText);
                }
            }
        }
    };
    /**
     * Bit 0x1 is currentText, 0x2 pendingText, 0x4 a new view model and 0x8 a full invalidation;
     * -1 starts with every bit set.
     */
    public long dirtyFlags = -1;
    public final ConstraintLayout rootLayout;

    public InputMaxLengthBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private InputMaxLengthBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (EditText) bindings[1]
                , (TextView) bindings[2]
                );
        this.input.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one accepted; any other id returns false and leaves the view
        // model unchanged.
        if (1 == variableId) {
            setViewModel((InputDialog2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(InputDialog2 ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is currentText and slot 1 pendingText, matching the registrations in
        // executeBindings.
        switch (localFieldId) {
            case 0 : {
                ObservableField<String> viewModelText = (ObservableField<String>) object;
                return onChangeViewModelText(fieldId);
            }
            case 1 : {
                ObservableField<String> viewModelHint = (ObservableField<String>) object;
                return onChangeViewModelHint(fieldId);
            }
        }
        return false;
    }
    public final boolean onChangeViewModelText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelHint(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelCurrentTextGet = null;
        ObservableField<String> viewModelPendingText = null;
        String viewModelPendingTextGet = null;
        ObservableField<String> viewModelCurrentText = null;
        InputDialog2 viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xd covers a currentText change, a new view model or a full invalidation.
            if (((dirtyFlags & 0xdL) != 0)) {
                        if (viewModel != null) {
                            viewModelCurrentText = viewModel.currentText;
                        }
                        updateRegistration(0, viewModelCurrentText);

                if (viewModelCurrentText != null) {
                    viewModelCurrentTextGet = viewModelCurrentText.get();
                }
            }
            // Mask 0xe is 0x2|0x4|0x8: the hint is refreshed for a pendingText change, a new view
            // model or a full invalidation.
            if (((dirtyFlags & 0xeL) != 0)) {
                        if (viewModel != null) {
                            viewModelPendingText = viewModel.pendingText;
                        }
                        updateRegistration(1, viewModelPendingText);

                if (viewModelPendingText != null) {
                    viewModelPendingTextGet = viewModelPendingText.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.input.setHint(viewModelPendingTextGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // TextViewBindingAdapter.setText leaves the field alone when the text is already
            // equal, so the write-back from the watcher does not loop through currentText back
            // into the view.
            TextViewBindingAdapter.setText(this.input, viewModelCurrentTextGet);
        }
        // Only bit 0x8 attaches the watcher, so it is set up by invalidateAll and not by
        // setViewModel alone; the listener reads viewModel at edit time and so follows a later
        // view model.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.input, null, null, null, inputTextAttrChanged);
        }
    }
}
