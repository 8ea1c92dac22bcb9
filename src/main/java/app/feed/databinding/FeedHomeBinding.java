/*
 * Concrete binding for the feed home layout, with no bound variables. Its public constructor has
 * ViewDataBinding.mapBindings collect views into a seven-slot array using the static id-to-slot
 * table, and the private constructor casts each slot to its field type. A dirty-flag long tracks
 * pending work: invalidateAll sets it to 1 and requests a rebind, hasPendingBindings reports any
 * nonzero value, and executeBindings resets it to 0.
 */
package app.feed.databinding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import app.databinding3.ViewIds;

import com.tordania.feed.widget.HomeTabLayout;
import com.tordania.feed.widget.TouchInterceptViewPager;
import com.google.android.material.appbar.AppBarLayout;

public class FeedHomeBinding extends BaseFeedHomeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * -1 sets every bit, so a read before invalidateAll also counts as pending.
     */
    public long dirtyFlags = -1l;
    public final FrameLayout container;


    public FeedHomeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    // 视图只映射一次，再按下标取出
    private FeedHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppBarLayout) bindings[2],
                (CoordinatorLayout) bindings[1],
                (HomeTabLayout) bindings[5],
                (TouchInterceptViewPager) bindings[6],
                (View) bindings[4],
                (FrameLayout) bindings[3]);

        // Slot 0 has no entry in sViewsWithIds; it holds the outer FrameLayout kept as container.
        container = (FrameLayout) bindings[0];
        container.setTag(null);
        // Storing the binding under the dataBinding key lets it be retrieved later from the root
        // view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // invalidateAll() sets dirtyFlags to 1 before requestRebind() runs.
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
        return false;
    }


    @Override
    public boolean setVariable(int localFieldId, Object object) {
        return true;
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Example: the view with id container lands in slot 1, which the constructor casts to
        // CoordinatorLayout; sub_tabs lands in slot 5 and becomes tabLayout.
        sViewsWithIds.put(ViewIds.container, 1);
        sViewsWithIds.put(ViewIds.app_bar_layout, 2);
        sViewsWithIds.put(ViewIds.tabs_container, 3);
        sViewsWithIds.put(ViewIds.tab_divider, 4);
        sViewsWithIds.put(ViewIds.sub_tabs, 5);
        sViewsWithIds.put(ViewIds.sub_view_pager, 6);
    }

}
