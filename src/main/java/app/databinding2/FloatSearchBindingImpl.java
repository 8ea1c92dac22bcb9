/*
 * Binding for a floating search layout with no variables or observables. mapBindings fills the
 * root frame, the ll_float row and the btn_search image, which are passed to FeedFollowBinding.
 * Its single dirty bit only marks the pending pass after invalidateAll, and executeBindings clears
 * it without updating any view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;

public class FloatSearchBindingImpl extends FeedFollowBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.ll_float, 1);
        sViewsWithIds.put(R.id.btn_search, 2);
    }

    public FloatSearchBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    // bindings holds the views of the layout, indexed by binding slot
    private FloatSearchBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Order sent to the base: slot 2 (btn_search), slot 0 (the root frame), slot 1 (ll_float).
        super(dataBindingComponent, view, 0, (ImageView) bindings[2], (FrameLayout) bindings[0], (LinearLayout) bindings[1]);
        this.mDirtyFlags = -1L;
        // The base exposes the root as contentFrame; its layout tag is cleared here.
        this.contentFrame.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // There are no values to read, so a pass only resets the flag that hasPendingBindings
        // checks.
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
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    /**
     * Returns true for any id and keeps nothing, so setting a variable has no effect.
     */
    @Override
    public boolean setVariable(int variableId, Object obj) {
        return true;
    }
}
