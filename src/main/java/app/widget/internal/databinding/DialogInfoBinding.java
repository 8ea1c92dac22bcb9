/*
 * Maps the info dialog layout's title and confirm button into fields by view id. The confirm
 * button is the only view given to DialogButtonsBinding, so the dialog's handler becomes its click
 * listener and the title gets none.
 */
package app.widget.internal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrovan.id.R;

/**
 * Binding of fragment_dialog_info: the views its dialog reads, found by id.
 */
public class DialogInfoBinding extends DialogButtonsBinding {
    /**
     * tv_dialog_title goes to slot 1 and confirm_button to slot 2 of the mapBindings array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_dialog_title, 1);
        sViewsWithIds.put(R.id.confirm_button, 2);
    }

    public final TextView tvDialogTitle;
    public final TextView confirmButton;

    public DialogInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots, 0 to 2, cover the highest mapped slot. Slot 0 is not read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private DialogInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The confirm view is passed as the click view and also kept as confirmButton; both refer
        // to the same object.
        super(bindingComponent, root, (View) bindings[2]);
        this.tvDialogTitle = (TextView) bindings[1];
        this.confirmButton = (TextView) bindings[2];
    }
}
