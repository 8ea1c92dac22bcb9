/*
 * Binds a tips layout that has no variables and no bound expressions. It maps the root
 * ConstraintLayout and the tips text view, registers itself on the root and keeps only the dirty
 * flag bookkeeping. invalidateAll sets flag 1, hasPendingBindings reports it, and executeBindings
 * just clears it.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;

public class TipsLayoutBinding extends TextViewBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The tips view is found by its id and placed at slot 1; slot 0 is the root layout.
        sViewsWithIds.put(R.id.tips, 1);
    }

    // views
    public final ConstraintLayout rootLayout;
    // values
    public long mDirtyFlags = -1L;

    public TipsLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private TipsLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange, which always returns false.
        super(bindingComponent, root, 0,
                ((TextView) bindings[1]) // tips
        );

        rootLayout = ((ConstraintLayout) bindings[0]);
        rootLayout.setTag(null);

        // Stores this binding on the root so that DataBindingUtil.getBinding can find it later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object objRef, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is the whole pass, after which hasPendingBindings returns false.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 1 only makes hasPendingBindings true until the next executeBindings.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
