/*
 * Binding for the user search layout. mapBindings finds the toolbar, search view, result list and
 * suggestion container and list by id, and the constructor passes them to FeedSearchBinding and
 * keeps the root LinearLayout as container. The layout binds no expressions, so executeBindings
 * only clears the flag set by invalidateAll. setVariable returns true only for id 8.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.feed.widget.FeedListView;
import com.garrovan.business.search.SearchUserFragment;
import com.garrovan.id.R;

public class SearchUserFragmentBindingImpl extends FeedSearchBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayout container;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.search_view, 2);
        sViewsWithIds.put(R.id.list, 3);
        sViewsWithIds.put(R.id.search_sug_container, 4);
        sViewsWithIds.put(R.id.search_sug_rv, 5);
    }

    public SearchUserFragmentBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Six slots: the root at 0 and the five id-mapped views at 1 to 5.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    // bindings holds the views of the layout, indexed by binding slot
    private SearchUserFragmentBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Argument order to the base is list, suggestion container, suggestion list, search view,
        // toolbar, that is slots 3, 4, 5, 2, 1; there are zero local fields since nothing is
        // observed.
        super(dataBindingComponent, view, 0, (FeedListView) bindings[3], (FrameLayout) bindings[4], (RecyclerView) bindings[5], (SearchView) bindings[2], (Toolbar) bindings[1]);
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.container = linearLayout;
        linearLayout.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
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
            // Bit 1 marks a pending pass. No other code sets a bit, so hasPendingBindings is true
            // only between invalidateAll and the next executeBindings.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    /**
     * For id 8, a non-null value of another type throws ClassCastException at the cast, while null
     * passes and still returns true; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object obj) {
        boolean matched;
        if (8 != variableId) {
            matched = false;
        } else {
            matched = true;
        }
        if (matched) {
            // The fragment variable is only type-checked, no binding reads it
            SearchUserFragment fragment = (SearchUserFragment) obj;
            return true;
        }
        return false;
    }
}
