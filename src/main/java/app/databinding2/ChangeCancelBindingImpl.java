/*
 * Binding for a layout with change and cancel text views that has no variables and no observables.
 * mapBindings fills three slots (root, change, cancel), and the constructor keeps the root as
 * container and passes the two text views to TwoTextBinding. The dirty flag only records the
 * initial invalidateAll, and executeBindings just clears it, so no view is updated here.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;

public class ChangeCancelBindingImpl extends TwoTextBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayout container;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.change, 1);
        sViewsWithIds.put(R.id.cancel, 2);
    }

    public ChangeCancelBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    // bindings holds the views of the layout, indexed by binding slot
    private ChangeCancelBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Passes slot 2 (R.id.cancel) before slot 1 (R.id.change); there are zero local fields
        // because nothing is observed.
        super(dataBindingComponent, view, 0, (TextView) bindings[2], (TextView) bindings[1]);
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.container = linearLayout;
        linearLayout.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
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
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 only marks a pending pass; hasPendingBindings stays true until executeBindings
            // runs.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    /**
     * Accepts every id and ignores the value; no field receives it.
     */
    @Override
    public boolean setVariable(int variableId, Object obj) {
        return true;
    }
}
