/*
 * Binds a layout that holds a toolbar, a sign button and a ListView. Its only data binding is the
 * SettingListAdapter set as viewModel, which is given to the list as its adapter. setViewModel
 * sets bit 0 and invalidateAll sets bit 1; executeBindings takes and clears both, and either one
 * makes it set the adapter again.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.setting.SettingListAdapter;
import com.garrovan.id.R;

public class SignInListBinding extends ListToolbarBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;
    public final ConstraintLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar and the sign button are found by id in slots 2 and 3; the root (slot 0) and
        // the list (slot 1) are found by binding tags, which the constructor then clears.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.sign_btn, 3);
    }

    public SignInListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SignInListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: the adapter is not watched for changes, so a new adapter must go
        // through setViewModel.
        super(bindingComponent, root, 0, (ListView) bindings[1], (TextView) bindings[3], (Toolbar) bindings[2]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.settingList.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 (value 2) marks a full rebind, and 2 & 0x3 is non-zero, so the first bind sets
            // the adapter, passing null if no view model has been set yet.
            this.mDirtyFlags = 2;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 5 selects the viewModel variable; other ids return false.
        if (5 == variableId) {
            setViewModel((SettingListAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(SettingListAdapter viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingListAdapter viewModel = this.viewModel;

        // Mask 0x3: after setViewModel the flags are 1, and 1 & 3 = 1, so the adapter is replaced.
        if ((dirtyFlags & 0x3L) != 0) {
            this.settingList.setAdapter(viewModel);
        }
    }
}
