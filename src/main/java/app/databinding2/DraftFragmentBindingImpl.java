/*
 * Concrete binding for the draft fragment layout. It maps the root frame and four id-marked views
 * into an array, hands the typed views to the parent constructor and registers itself on the root.
 * It binds no variables and observes nothing. Its dirty flag only records that a pass was
 * requested, and executeBindings just clears it.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordania.feed.widget.FeedListView;
import com.google.android.material.appbar.AppBarLayout;
import com.garrovan.id.R;

public class DraftFragmentBindingImpl extends DraftFragmentBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values are slots in the array returned by mapBindings. Slot 0 is
        // the root, so the count of 5 passed below covers the root plus these four views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.feed_list, 4);
    }
    public final FrameLayout rootLayout;
    public long dirtyFlags = -1;

    public DraftFragmentBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    // the views are mapped once and handed on to the super constructor and the fields
    private DraftFragmentBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (AppBarLayout) bindings[1], (FeedListView) bindings[4], (Toolbar) bindings[2], (TextView) bindings[3]);

        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Tagging the root view with this binding lets the library look the binding up again from
        // that view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings report true until the next
                // executeBindings resets it.
                dirtyFlags = 0x1;
        }
        requestRebind();
    }
}
