/*
 * Concrete dialog binding: mapBindings finds the rounded root frame and the two identified
 * children, and the constructor hands them to the parent, clears the root's lookup tag and
 * requests a first rebind. Nothing in the layout is bound to data, so the flags only mark a
 * pending pass, which executeBindings clears.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quarkworks.roundedframelayout.RoundedFrameLayout;
import com.garrovan.id.R;

public class DialogWebviewFragmentBindingImpl extends DialogWebviewFragmentBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final RoundedFrameLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // dialog_content_container maps to index 1 and close to index 2; these indices must match
        // the casts in the private constructor.
        sViewsWithIds.put(R.id.dialog_content_container, 1);
        sViewsWithIds.put(R.id.close, 2);
    }

    public DialogWebviewFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    // Receives the views found by mapBindings for the root layout.
    private DialogWebviewFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // fieldCount is 0 because no observable fields are tracked.
        super(bindingComponent, root, 0, (View) bindings[2], (FrameLayout) bindings[1]);
        mDirtyFlags = -1;
        // The root at index 0 is cast to RoundedFrameLayout, so construction throws
        // ClassCastException if the layout's root is of another type.
        rootLayout = (RoundedFrameLayout) bindings[0];
        this.rootLayout.setTag(null);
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
            // Bit 1 is the only flag; setting it makes hasPendingBindings report true until
            // executeBindings resets it.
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
