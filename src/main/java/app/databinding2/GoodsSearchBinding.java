/*
 * Binds a goods search layout that has no variables or observed fields, so its only work is to
 * find the views once and report binding state. The public constructor lets
 * ViewDataBinding.mapBindings walk the root and fill a four-slot array using viewsWithIds. The
 * private constructor then hands those slots to the superclass as typed views. Binding state lives
 * in mDirtyFlags: invalidateAll() raises it, executeBindings() clears it and hasPendingBindings()
 * reads it, each under the object's lock.
 */
package app.databinding2;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;
import com.garrovan.widget.RoundTextView;

public class GoodsSearchBinding extends RoundTextBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 holds the root layout, so the
     * ids start at 1.
     */
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(R.id.tv_hint, 2);
        viewsWithIds.put(R.id.et_search_goods, 3);
    }

    /**
     * -1 keeps hasPendingBindings() true until the first executeBindings() or invalidateAll().
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout rootLayout;

    public GoodsSearchBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the slot count: the root plus the three ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private GoodsSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RoundTextView) bindings[3]
                , (Toolbar) bindings[1]
                , (TextView) bindings[2]);
        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapping used on the root view.
        rootLayout.setTag(null);
        // Lets DataBindingUtil.getBinding(root) return this instance.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only clears the flags.
            mDirtyFlags = 0;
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
            // Marks one pending pass before requestRebind() runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
