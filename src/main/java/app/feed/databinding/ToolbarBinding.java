/*
 * Concrete binding for the toolbar layout, built the same way as FeedHomeBinding. mapBindings
 * fills a four-slot array from the id table in the static block. The private constructor then
 * turns slots 1 to 3 into the toolbar, title and fragment container, and slot 0 becomes
 * rootLayout. No variables are bound, so executeBindings only clears dirtyFlags.
 */
package app.feed.databinding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.databinding3.ViewIds;

public class ToolbarBinding extends BaseToolbarBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1 so every bit reads as dirty; the constructor's invalidateAll() call then sets it to 1.
     */
    public long dirtyFlags = -1L;
    public final LinearLayout rootLayout;


    public ToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // The count 4 must cover slot 0 plus the highest slot in sViewsWithIds, which is 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    // 视图只映射一次，再按下标取出
    private ToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[3],
                (Toolbar) bindings[1],
                (TextView) bindings[2]);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The binding is stored on the root under the dataBinding key so it can be looked up from
        // the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1l;
        }
        requestRebind();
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
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so a field change never triggers a rebind.
        return false;
    }


    @Override
    public boolean setVariable(int localFieldId, Object object) {
        // Reports every variable id as accepted without storing the object.
        return true;
    }


    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar, 1);
        sViewsWithIds.put(ViewIds.tv_title, 2);
        sViewsWithIds.put(ViewIds.fragment_container, 3);
    }

}
