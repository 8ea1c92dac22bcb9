/*
 * Binds the debug info fragment to its screen: setFragment() stores the fragment, sets dirty bit
 * 0x1 and requests a rebind, and executeBindings() later reads the fragment's content into the
 * title text view and its device id into the toolbar title. invalidateAll() uses bit 0x2, and both
 * bits fall inside the 0x3 mask, so either a new fragment or a full rebind refreshes both views.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.garrovan.business.debug.DebugInfoFragment;
import com.garrovan.id.R;

public class DebugInfoFragmentBindingImpl extends DebugInfoFragmentBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the app bar gets an id mapping, into slot 3; the constructor reads the root
        // coordinator from slot 0, the toolbar from 1 and the title view from 2.
        sViewsWithIds.put(R.id.app_bar_layout, 3);
    }
    public final TextView titleView;

    public DebugInfoFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped from the layout once, so the super constructor can take them
    private DebugInfoFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed slots, matching onFieldChange always returning false.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[3]
                , (CoordinatorLayout) bindings[0]
                , (Toolbar) bindings[1]
        );
        this.coordinatorLayout.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.toolbar.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // 8 is the id of the bound fragment variable
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setFragment((DebugInfoFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(DebugInfoFragment fragment) {
        this.fragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces property 8 to this binding's own observers before the rebind is queued.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a change marked while this pass runs
        // sets a fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fragment is read once into a local so both getters below are called on the same
        // instance.
        DebugInfoFragment fragment = this.fragment;
        String fragmentContent = null;
        long fragmentDirty = dirtyFlags & 0x3L;
        String fragmentDeviceId;

        // With no fragment both strings stay null, so the title text and toolbar title are set to
        // null rather than left with old values.
        if (fragmentDirty != 0 && fragment != null) {
            fragmentContent = fragment.getContent();
            fragmentDeviceId = fragment.getDeviceId();
        } else {
            fragmentDeviceId = null;
        }

        if (fragmentDirty != 0) {
            TextViewBindingAdapter.setText(this.titleView, fragmentContent);
            this.toolbar.setTitle(fragmentDeviceId);
        }
    }
    /**
     * Java runs this initializer after the super constructor and before the constructor body, so
     * the invalidateAll() call there replaces it with 0x2.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
