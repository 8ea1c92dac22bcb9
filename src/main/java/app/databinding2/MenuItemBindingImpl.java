/*
 * Menu row binding that shows an item's icon and title and shows or hides the divider according to
 * the expanded flag. setExpanded and setItem each store their value, set one dirty bit and request
 * a rebind; executeBindings copies the flags under the lock, clears them and updates only the
 * views whose bits are set. Bit 1 is expanded, bit 2 the item and bit 4 the full invalidation set
 * by invalidateAll.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.BR;
import com.garrovan.id.R;

import app.setting.ListItemViewModel;

public class MenuItemBindingImpl extends MenuItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only arrow needs an id mapping, at index 4; icon, title and divider at indices 1 to 3
        // are reached through their binding tags.
        sViewsWithIds.put(R.id.arrow, 4);
    }

    public MenuItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    // Receives the views found by mapBindings for the root layout.
    private MenuItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are ordered arrow, icon, divider, title, matching indices 4, 1, 3 and 2.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (ImageView) bindings[1], (View) bindings[3], (TextView) bindings[2]);
        mDirtyFlags = -1;
        this.icon.setTag(null);
        this.divider.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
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
            // Bit 4 falls in both the 5 and 6 masks of executeBindings, so a full invalidation
            // refreshes the divider, icon and title.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 4 is the expanded variable id and BR.viewModel the item id; other ids return false.
        if (BR.expanded == variableId) {
            setExpanded((Boolean) variable);
        } else if (BR.viewModel == variableId) {
            setItem((ListItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            // Bit 1 lies inside mask 5 only, so the next pass recomputes just the divider
            // visibility.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.expanded);
        super.requestRebind();
    }

    public void setItem(ListItemViewModel item) {
        this.item = item;
        synchronized (this) {
            // Bit 2 lies inside mask 6 only, so the next pass refreshes just the icon and title.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a setter that runs during this pass sets fresh
        // bits and triggers another rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        Boolean expanded = this.expanded;
        ListItemViewModel item = this.item;
        int expandedViewVisibility = 0;
        long expandedFlags = dirtyFlags & 5L;
        if (expandedFlags != 0L) {
            // A null expanded unboxes to false and hides the divider. Example: setExpanded(true)
            // gives dirty 1, 1 & 5 = 1, isExpanded is true and the divider gets visibility 0
            // (VISIBLE); a later setExpanded(null) gives GONE.
            boolean isExpanded = ViewDataBinding.safeUnbox(expanded);
            if (expandedFlags != 0L) {
                dirtyFlags |= isExpanded ? 16L : 8L;
            }
            if (!isExpanded) {
                expandedViewVisibility = View.GONE;
            }
        }
        Drawable itemIcon = null;
        long itemFlags = 6L & dirtyFlags;
        String itemTitle;
        // When the item bits are set but item is null, the icon and title are cleared to null
        // rather than left unchanged.
        if (itemFlags != 0L && item != null) {
            itemTitle = item.title;
            itemIcon = item.icon;
        } else {
            itemTitle = null;
        }
        if (itemFlags != 0L) {
            this.icon.setImageDrawable(itemIcon);
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
        }
        if ((dirtyFlags & 5L) != 0L) {
            this.divider.setVisibility(expandedViewVisibility);
        }
    }
}
