/*
 * Maps the normal dialog layout's title, content, divider line and its confirm and cancel buttons
 * into fields by view id. Only the two buttons are passed to DialogButtonsBinding, so the dialog's
 * handler becomes the click listener of both, while the text views and the line get no listener.
 */
package app.widget.internal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrovan.id.R;

/**
 * Binding of fragment_dialog_normal: the views its dialog reads, found by id.
 */
public class DialogNormalBinding extends DialogButtonsBinding {
    /**
     * The five view ids take slots 1 to 5 in the order listed, and those slots are read back
     * below.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_dialog_title, 1);
        sViewsWithIds.put(R.id.tv_dialog_content, 2);
        sViewsWithIds.put(R.id.line_v, 3);
        sViewsWithIds.put(R.id.confirm_button, 4);
        sViewsWithIds.put(R.id.cancel_button, 5);
    }

    public final TextView tvDialogTitle;
    public final TextView tvDialogContent;
    public final View lineV;
    public final TextView confirmButton;
    public final TextView cancelButton;

    public DialogNormalBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots, 0 to 5, are needed for the highest mapped slot, 5. Slot 0 is not read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private DialogNormalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Confirm (slot 4) and cancel (slot 5) share the one handler, which has to check the
        // clicked view to tell them apart.
        super(bindingComponent, root, (View) bindings[4], (View) bindings[5]);
        this.tvDialogTitle = (TextView) bindings[1];
        this.tvDialogContent = (TextView) bindings[2];
        this.lineV = (View) bindings[3];
        this.confirmButton = (TextView) bindings[4];
        this.cancelButton = (TextView) bindings[5];
    }
}
