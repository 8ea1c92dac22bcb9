/*
 * Concrete guide binding whose only view is the root, kept as guideView; the constructor clears
 * its lookup tag, tags the root with this binding and requests a first rebind. With nothing to
 * bind, the dirty flags only record a pending pass, which executeBindings clears.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ViewTabPostGuideBindingImpl extends ViewTabPostGuideBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final View guideView;

    static {
        sIncludes = null;
        // With a null id map and an array size of 1, mapBindings returns just the root at index 0.
        sViewsWithIds = null;
    }

    public ViewTabPostGuideBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    // Receives the views found by mapBindings for the root layout.
    private ViewTabPostGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // fieldCount is 0 because nothing is observed.
        super(bindingComponent, root, 0);
        mDirtyFlags = -1;
        guideView = (View) bindings[0];
        this.guideView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 makes hasPendingBindings report true until executeBindings resets the flags to
            // 0.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
