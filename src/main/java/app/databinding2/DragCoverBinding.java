/*
 * Binds a layout built from several root views rather than one, and hands a drag layout and a
 * frame list to the parent binding; it has no variables and no observed fields. Construction maps
 * all roots into a two-slot array and tags every root with this binding. It then marks the binding
 * dirty and requests a rebind. executeBindings only clears that flag, since nothing here depends
 * on data.
 */
package app.databinding2;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrovan.business.ugc.cover.DragCoverFrameLayout;

public class DragCoverBinding extends CoverPickerBinding {

    /**
     * No included layouts and no id-to-slot table are given to mapBindings, so slots are filled
     * only from the views' binding tags.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sViewsWithIds = null;
        sIncludes = null;
    }

    public DragCoverBinding(DataBindingComponent dataBindingComponent, View[] roots) {
        this(dataBindingComponent, roots, bindAll(dataBindingComponent, roots));
    }

    private DragCoverBinding(DataBindingComponent dataBindingComponent, View[] roots, Object[] bindings) {
        // Slot 1 holds the drag layout and slot 0 the list; the count 2 passed to mapBindings in
        // bindAll sizes the array to exactly these two indexes.
        super(dataBindingComponent, roots[0], 0,

                (DragCoverFrameLayout) bindings[1],
                (RecyclerView) bindings[0]);
        this.mDirtyFlags = -1L;

        this.dragLayout.setTag(null);
        this.frameList.setTag(null);

        // Every root, not only roots[0], is tagged with this binding, so the binding can be looked
        // up from any of them.
        for (View root : roots) {
            root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        }

        this.invalidateAll();
    }

    // Collects the bound views of every root into one array
    private static Object[] bindAll(DataBindingComponent dataBindingComponent, View[] roots) {
        return mapBindings(dataBindingComponent, roots, 2, sIncludes, sViewsWithIds);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the full-rebind flag. It keeps hasPendingBindings() true until executeBindings() clears it.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }
}
