/*
 * Binds one coupon row to a CouponViewModel: the item's iconUrl, title and subtitle observables
 * feed an image view and two text views. Setters and observable callbacks only set bits in
 * dirtyFlags and ask for a rebind. executeBindings later takes the bits under the lock,
 * re-registers a listener on each observable it reads, and pushes only the changed values into the
 * views. Bit 1 is iconUrl, 2 subtitle, 4 title, 8 the item variable and 16 a full refresh. Each
 * observable's local id (0, 1, 2) must match in onFieldChange, its onChange method and
 * executeBindings.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.store.CouponViewModel;
import app.util2.AppUtils;
import com.garrovan.id.R;

public class CouponItemBinding extends StoreItemCouponBinding  {
    public final ConstraintLayout container;
    public long dirtyFlags;
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        // tv_label is found by id and put in slot 4 of the five-slot array that mapBindings fills;
        // the private constructor reads the other slots by index.
        sparseIntArray.put(R.id.tv_label, 4);
    }

    public CouponItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private CouponItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observables this binding tracks, and it must cover local ids 0 to
        // 2 used with updateRegistration.
        super(bindingComponent, root, 3, (ImageView) bindings[2], (TextView) bindings[4], (TextView) bindings[1], (TextView) bindings[3]);
        // The -1 lasts only until invalidateAll below replaces it with 16. Every mask in
        // executeBindings includes 16, so the first pass binds all three views.
        this.dirtyFlags = -1L;
        this.image.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlagsLocal;
        // Copying and clearing under the lock means a bit set by a callback during this pass is
        // kept for the next pass rather than wiped.
        synchronized (this) {
            dirtyFlagsLocal = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ObservableField<String> itemIconUrl = null;
        ObservableField<String> itemSubtitle = null;
        ObservableField<String> viewModelTitle = null;
        String itemIconUrlGet = null;
        String viewModelTitleGet = null;
        String itemSubtitleGet = null;
        CouponViewModel item = this.item;
        // 31 covers all five bits. Masks 25, 26 and 28 each add one observable's bit to 8 and 16,
        // so a new item or a full refresh reloads all three, while one observable change reloads
        // only itself. Example: subtitle.set gives dirty 2, and only 2 & 26 is nonzero, so only
        // subtitleText is rewritten.
        if ((dirtyFlagsLocal & 31) != 0) {
            if ((dirtyFlagsLocal & 25) != 0) {
                if (item != null) {
                    itemIconUrl = item.iconUrl;
                }
                // Moves the id-0 listener onto the current iconUrl field, or drops it when that is
                // null, so a replaced item no longer triggers updates here.
                this.updateRegistration(0, itemIconUrl);
                // A null item or a null field both bind as a null URL.
                itemIconUrlGet = itemIconUrl != null ? itemIconUrl.get() : null;
            }
            if ((dirtyFlagsLocal & 26) != 0) {
                if (item != null) {
                    itemSubtitle = item.subtitle;
                }
                this.updateRegistration(1, itemSubtitle);
                itemSubtitleGet = itemSubtitle != null ? itemSubtitle.get() : null;
            }
            if ((dirtyFlagsLocal & 28) != 0) {
                if (item != null) {
                    viewModelTitle = item.title;
                }
                this.updateRegistration(2, viewModelTitle);
                viewModelTitleGet = viewModelTitle != null ? viewModelTitle.get() : null;
            }
        }
        if ((dirtyFlagsLocal & 25) != 0) {
            // The icon is requested with width and height both taken from
            // store_item_coupon_icon_size, so it is loaded square.
            AppUtils.bindImageFromUrl(this.image,
                    itemIconUrlGet,
                    null,
                    null,
                    0,
                    null,
                    false,
                    null,
                    null,
                    this.image.getResources().getDimension(
                            R.dimen.store_item_coupon_icon_size),
                    this.image.getResources().getDimension(
                            R.dimen.store_item_coupon_icon_size));
        }
        if ((dirtyFlagsLocal & 28) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        if ((dirtyFlagsLocal & 26) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, itemSubtitleGet);
        }
    }

    @Override
    public void setItem(CouponViewModel item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 8;
        }
        // Variable id 8 is the same id that setVariable routes here.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Only field id 0, which ObservableField reports when its value changes, marks bit 1.
     * Returning true lets the base class schedule the rebind; other ids return false and change
     * nothing.
     */
    public final boolean onChangeItemIconUrl(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 8:
                setItem((CouponViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemIconUrl(fieldId);
            case 1:
                return onChangeItemSubtitle(fieldId);
            case 2:
                return onChangeViewModelTitle(fieldId);
        }
        return false;
    }

    public final boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeItemSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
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
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs the flags; 16 alone is enough because every mask in
            // executeBindings contains it.
            dirtyFlags = 16;
        }
        requestRebind();
    }
}
