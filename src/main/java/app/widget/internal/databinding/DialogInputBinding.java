/*
 * Maps the input dialog layout's edit field and its confirm and cancel buttons into fields by view
 * id. Both buttons are given to DialogButtonsBinding, so the one handler set on this binding
 * becomes the click listener of each, and the edit field gets none.
 */
package app.widget.internal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrovan.id.R;

/**
 * Binding of fragment_dialog_input: the views its dialog reads, found by id.
 */
public class DialogInputBinding extends DialogButtonsBinding {
    /**
     * edit, confirm_button and cancel_button take slots 1, 2 and 3 of the mapBindings array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.edit, 1);
        sViewsWithIds.put(R.id.confirm_button, 2);
        sViewsWithIds.put(R.id.cancel_button, 3);
    }

    public final EditText edit;
    public final TextView confirmButton;
    public final TextView cancelButton;

    public DialogInputBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots, 0 to 3, are needed for the highest mapped slot, 3. Slot 0 is not read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DialogInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Both buttons share one handler, so that handler must look at the clicked view to tell
        // confirm from cancel.
        super(bindingComponent, root, (View) bindings[2], (View) bindings[3]);
        this.edit = (EditText) bindings[1];
        this.confirmButton = (TextView) bindings[2];
        this.cancelButton = (TextView) bindings[3];
    }
}
