/*
 * Maps the views of the bottom-sheet context-menu layout into fields through the data-binding
 * mapBindings lookup. It reuses DialogButtonsBinding's handler plumbing but passes it no click
 * views, so a handler set here is attached to no view. inflate builds the layout through
 * DataBindingUtil without a parent.
 */
package app.widget.internal.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.garrovan.id.R;

/**
 * Binding of fragment_bottomsheet_contextmenu: the views its dialog reads, found by id.
 */
public class BottomSheetContextMenuBinding2 extends DialogButtonsBinding {
    /**
     * Keys are view ids and values are slots in the array that mapBindings fills; recycler_view
     * lands in slot 1.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    public final RecyclerView recyclerView;

    public BottomSheetContextMenuBinding2(DataBindingComponent bindingComponent, View root) {
        // Two slots are requested, 0 and 1. Only slot 1 is read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private BottomSheetContextMenuBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.recyclerView = (RecyclerView) bindings[1];
    }

    /**
     * There is no parent and no attaching, so the caller adds the returned binding's root view
     * itself.
     */
    public static BottomSheetContextMenuBinding2 inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_bottomsheet_contextmenu, null, false);
    }
}
