/*
 * Binds the vertical dialog layout to typed fields: a static table maps each view id to a slot,
 * mapBindings fills a nine-entry array from the root view, and the private constructor casts each
 * slot into a field. It also passes the three buttons up to DialogButtonsBinding.
 */
package app.widget.internal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrovan.id.R;

/**
 * Binding of fragment_dialog_vertical: the views its dialog reads, found by id.
 */
public class DialogVerticalBinding extends DialogButtonsBinding {
    /**
     * Slots run from 1 to 8, and mapBindings stores each view found under one of these ids at that
     * index of its result array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_dialog_title, 1);
        sViewsWithIds.put(R.id.tv_dialog_content, 2);
        sViewsWithIds.put(R.id.divide_content, 3);
        sViewsWithIds.put(R.id.confirm_button, 4);
        sViewsWithIds.put(R.id.divide_confirm_btn, 5);
        sViewsWithIds.put(R.id.middle_button, 6);
        sViewsWithIds.put(R.id.divide_allow_btn, 7);
        sViewsWithIds.put(R.id.cancel_button, 8);
    }

    public final TextView tvDialogTitle;
    public final TextView tvDialogContent;
    public final View divideContent;
    public final TextView confirmButton;
    public final View divideConfirmBtn;
    public final TextView middleButton;
    public final View divideAllowBtn;
    public final TextView cancelButton;

    public DialogVerticalBinding(DataBindingComponent bindingComponent, View root) {
        // The array size of 9 lets the highest slot, 8, be a valid index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private DialogVerticalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 6 and 8 are the confirm, middle and cancel buttons. They go to the parent here
        // and are stored again below as TextViews, so both refer to the same view objects.
        super(bindingComponent, root, (View) bindings[4], (View) bindings[6], (View) bindings[8]);
        this.tvDialogTitle = (TextView) bindings[1];
        this.tvDialogContent = (TextView) bindings[2];
        this.divideContent = (View) bindings[3];
        this.confirmButton = (TextView) bindings[4];
        this.divideConfirmBtn = (View) bindings[5];
        this.middleButton = (TextView) bindings[6];
        this.divideAllowBtn = (View) bindings[7];
        this.cancelButton = (TextView) bindings[8];
    }
}
