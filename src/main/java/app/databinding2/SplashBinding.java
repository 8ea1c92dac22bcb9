/*
 * Concrete splash binding with no variables and no observed data. The constructor maps three
 * views, and executeBindings only clears the pending flag, so a rebind changes no view.
 */
package app.databinding2;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;
import com.garrovan.widget.RoundTextView;

public class SplashBinding extends SplashActivityBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    /**
     * Hides the inherited coverContainer. Through a SplashBinding reference this is the root
     * FrameLayout at slot 0; through SplashActivityBinding it is the ImageView at slot 1.
     */
    public final FrameLayout coverContainer;

    static {
        sViewsWithIds.put(R.id.coverContainer, 1);
        sViewsWithIds.put(R.id.btn_skip, 2);
    }

    public SplashBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }

    private SplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots; slot 2 is the skip button and slot 1 the cover image, both found by
        // id.
        super(bindingComponent, root, 0,
                (RoundTextView) bindings[2],
                (ImageView) bindings[1]);
        this.dirtyFlags = -1L;
        this.coverContainer = ((FrameLayout) bindings[0]);
        this.coverContainer.setTag(null);
        View view = root;
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; it keeps hasPendingBindings true until executeBindings runs.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
