/*
 * Binds a ListItemViewModel and a Boolean flag to one list row: the item fills the title, icon and
 * subtitle, and the flag shows or hides the divider. Each setter marks its bit and requests a
 * rebind; executeBindings clears the bits and updates only the views whose input changed. No
 * LiveData or observables are registered, so the row changes only when a setter is called again.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.BR;

import app.setting.ListItemViewModel;

/**
 * Binds visible (bit 0x1, id 4) and item (bit 0x2, id BR.viewModel). Bit 0x4 is a full invalidation.
 */
public class VisibilityTextBinding extends ListItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    public VisibilityTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds));
    }

    private VisibilityTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, so onFieldChange has nothing to handle and returns false.
        super(bindingComponent, root, 0,
                (TextView) bindings[3],
                (ImageView) bindings[1],
                (View) bindings[4],
                (TextView) bindings[2]);
        // invalidateAll below replaces this with 0x4, which both masks in executeBindings include.
        this.dirtyFlags = -1L;
        this.title.setTag(null);
        this.icon.setTag(null);
        this.divider.setTag(null);
        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.subtitle.setTag(null);
        View view = root;
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    public void setItem(ListItemViewModel item) {
        this.viewModel = item;
        synchronized (this) {
            // Bit 0x2 re-reads the item's title, icon and subtitle.
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setVisible(Boolean visible) {
        // The flag is stored in the inherited expanded field and announced under id 4, the same id
        // that setVariable checks.
        this.expanded = visible;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int dividerVisibility = 0;
        boolean safeUnboxVisible = false;
        Boolean visible = this.expanded;
        ListItemViewModel item = this.viewModel;
        Drawable itemIcon = null;
        String itemTitle = null;
        String itemSubtitle = null;

        if ((dirtyFlags & (0x5L)) != 0L) {


            // null unboxes to false, so an unset flag hides the divider: null gives GONE, TRUE
            // gives VISIBLE.
            safeUnboxVisible = ViewDataBinding.safeUnbox(visible);
            if ((dirtyFlags & (0x5L)) != 0L) {
                if (safeUnboxVisible) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            dividerVisibility = (safeUnboxVisible) ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & (0x6L)) != 0L) {

            // With a null item the three locals stay null, so the title and subtitle are cleared
            // and the icon drawable is removed.
            if (item != null) {
                itemTitle = item.title;
                itemIcon = item.icon;
                itemSubtitle = item.subtitle;
            }
        }
        if ((dirtyFlags & (0x6L)) != 0L) {

            TextViewBindingAdapter.setText(this.title, itemTitle);
            this.icon.setImageDrawable(itemIcon);
            TextViewBindingAdapter.setText(this.subtitle, itemSubtitle);
        }
        if ((dirtyFlags & (0x5L)) != 0L) {

            // The divider is the only view that depends on the flag.
            this.divider.setVisibility(dividerVisibility);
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
        // Id 4 is checked before BR.viewModel; a value of the wrong type fails the cast with
        // ClassCastException.
        if (4 == variableId) {
            setVisible((Boolean) variable);
        } else if (BR.viewModel == variableId) {
            setItem((ListItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is in both masks, 0x5 and 0x6, so a full refresh updates every view.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
