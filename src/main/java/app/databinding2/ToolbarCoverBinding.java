/*
 * Binds a screen with a toolbar, a title, a cover image and info text, none of which has a bound
 * expression, so the class only wires views and tracks binding state. mapBindings fills five slots
 * from the root using viewsWithIds. The root LinearLayout in slot 0 becomes the superclass's
 * container field. setVariable() and onFieldChange() bind nothing, and executeBindings() only
 * clears mDirtyFlags under the lock.
 */
package app.databinding2;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;

public class ToolbarCoverBinding extends ShareTestActivityBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;

    static {
        // The ids take slots 1 to 4; slot 0 is the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(R.id.tv_title, 2);
        viewsWithIds.put(R.id.iv_cover, 3);
        viewsWithIds.put(R.id.tv_info, 4);
    }

    /**
     * -1 sets every bit, so hasPendingBindings() reports pending work until the first executeBindings() or invalidateAll().
     */
    public long mDirtyFlags = -1L;

    public ToolbarCoverBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private ToolbarCoverBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[3]
                , (Toolbar) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[2]);
        // container is the root view from slot 0, so its tag is cleared after mapping like that of
        // any bound view.
        this.container.setTag(null);
        // Lets DataBindingUtil.getBinding(root) find this instance.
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
            // There are no expressions, so a pass only clears the flags.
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
