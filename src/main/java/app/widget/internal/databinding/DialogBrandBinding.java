/*
 * Maps the brand dialog layout's icon, content, divider and confirm button into fields by view id.
 * The confirm button is handed to DialogButtonsBinding as the only click view, so a handler set
 * through setHandler or variable 2 ends up as that button's click listener.
 */
package app.widget.internal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrovan.id.R;

/**
 * Binding of fragment_dialog_brand: the views its dialog reads, found by id.
 */
public class DialogBrandBinding extends DialogButtonsBinding {
    /**
     * Each view id is given its slot in the mapBindings array, from 1 to 4.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_dialog_icon, 1);
        sViewsWithIds.put(R.id.tv_dialog_content, 2);
        sViewsWithIds.put(R.id.divide_content, 3);
        sViewsWithIds.put(R.id.confirm_button, 4);
    }

    public final ImageView ivDialogIcon;
    public final TextView tvDialogContent;
    public final View divideContent;
    public final TextView confirmButton;

    public DialogBrandBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots, 0 to 4, cover the highest mapped slot, 4. Slot 0 is not read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private DialogBrandBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is passed before the fields are set. It is the same view object that
        // confirmButton holds.
        super(bindingComponent, root, (View) bindings[4]);
        this.ivDialogIcon = (ImageView) bindings[1];
        this.tvDialogContent = (TextView) bindings[2];
        this.divideContent = (View) bindings[3];
        this.confirmButton = (TextView) bindings[4];
    }
}
