/*
 * Binds a StoreCardContainer to a card: its title and description fill two TextViews, and its
 * new-tag text fills the action button, which shows only when that text is non-empty. Field
 * callbacks and setViewModel set bits in dirtyFlags under the lock and request a rebind.
 * executeBindings takes and clears the bits and refreshes only the matching views. Bit 0x1 is the
 * new tag, 0x2 the title, 0x4 the description, 0x8 a new view model and 0x10 a full rebind, which
 * gives the masks 0x19, 0x1a and 0x1c.
 */
package app.databinding2;

import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtils;

import com.garrovan.business.store.StoreCardContainer;
import com.garrovan.id.BR;
import com.garrovan.id.R;
import com.garrovan.widget.RoundTextView;

public class StoreCardBinding extends StoreCardBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // view_arrow and rv_store fill slots 4 and 5. Slots 0 to 3 are the card, title,
        // description and action button, which this table does not list.
        sViewsWithIds.put(R.id.view_arrow, 4);
        sViewsWithIds.put(R.id.rv_store, 5);
    }
    public long dirtyFlags = -1L;
    public final CardView cardView;
    public final TextView titleView;
    public final TextView descView;

    public StoreCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                sIncludes,
                sViewsWithIds));
    }

    private StoreCardBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Three observable fields can be registered: local id 0 is the new tag, 1 the title and 2
        // the description.
        super(bindingComponent, root, 3,
                (RecyclerView) objects[5],
                (RoundTextView) objects[3],
                (View) objects[4]);
        cardView = (CardView) objects[0];
        cardView.setTag(null);
        titleView = (TextView) objects[1];
        titleView.setTag(null);
        descView = (TextView) objects[2];
        descView.setTag(null);
        actionButton.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 marks a full rebind
            dirtyFlags = 0x10L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((StoreCardContainer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(StoreCardContainer ViewModel) {
        // 0x8 is in all three masks, so a new view model refreshes every bound view.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock. Bits set by field changes during this pass cause another
        // pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelDescGet = null;
        ObservableField<String> viewModelDesc = null;
        ObservableField<String> viewModelTitle = null;
        boolean viewModelNewTagViewModelNewTagGetEmptyViewModelNewTagGetStringEmp1 = false;
        String viewModelTitleGet = null;
        ObservableField<String> viewModelNewTag = null;
        StoreCardContainer viewModel = this.mViewModel;
        String viewModelNewTagGet = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.storeNewTag
                    viewModelNewTag = viewModel.getStoreNewTag();
                }
                // Registers the current new-tag field as local field 0, or null when there is no
                // view model, so changes to it reach onFieldChange.
                updateRegistration(0, viewModelNewTag);
                if (viewModelNewTag != null) {
                    // read viewModel.storeNewTag.get()
                    viewModelNewTagGet = viewModelNewTag.get();
                }
                // True only for a non-null, non-empty tag. Null (as with no view model) and ""
                // both give false, while "New" gives true.
                viewModelNewTagViewModelNewTagGetEmptyViewModelNewTagGetStringEmp1 = !TextUtils.isEmpty(viewModelNewTagGet);
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.storeTitle
                    viewModelTitle = viewModel.getStoreTitle();
                }
                updateRegistration(1, viewModelTitle);
                if (viewModelTitle != null) {
                    // read viewModel.storeTitle.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.storeDesc
                    viewModelDesc = viewModel.getStoreDesc();
                }
                updateRegistration(2, viewModelDesc);
                if (viewModelDesc != null) {
                    // read viewModel.storeDesc.get()
                    viewModelDescGet = viewModelDesc.get();
                }
            }
        }
        // Each view is written only when its own mask matches. For example, a title change sets
        // 0x2, which is in 0x1a but not in 0x1c or 0x19, so only titleView is rewritten.
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.descView, viewModelDescGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The text and the visibility come from the same read, so both reflect one tag value.
            // A null view model sets null text and passes false.
            TextViewBindingAdapter.setText(this.actionButton, viewModelNewTagGet);
            AppUtils.setVisibleOrInVisible(this.actionButton, viewModelNewTagViewModelNewTagGetEmptyViewModelNewTagGetStringEmp1);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the registration order in executeBindings. An unknown id returns false,
        // and a true result from a handler makes the library schedule a rebind.
        switch (localFieldId) {
            case 0 : {
                ObservableField field = (ObservableField) object;
                return onChangeViewModelNewTag(fieldId);
            }
            case 1 : {
                ObservableField field = (ObservableField) object;
                return onChangeViewModelTitle(fieldId);
            }
            case 2 : {
                ObservableField field = (ObservableField) object;
                return onChangeViewModelDesc(fieldId);
            }
        }
        return false;
    }

    // field id 0 means that every property changed
    public final boolean onChangeViewModelDesc(int fieldId) {
        // Only field id 0 sets the bit. Other ids return false and leave the description as it is.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelNewTag(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
