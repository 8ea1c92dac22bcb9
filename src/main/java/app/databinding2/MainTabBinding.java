/*
 * Binds the home screen's tab layout. mapBindings resolves the root FrameLayout, the tagged tab
 * container and the bottom bar into three slots. The constructor passes the bar and container to
 * ActivityHomeContainerBinding and tags the root with this binding. With no variables or observed
 * fields, binding only tracks a single pending bit, which executeBindings clears.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import com.garrovan.business.tab.BottomNavigationBar;
import com.garrovan.business.tab.FragmentTabContainer;
import com.garrovan.id.R;

public class MainTabBinding extends ActivityHomeContainerBinding {

    public static final IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the root, so the tab container takes slot 1 and the bottom bar slot 2. The
        // super call lists them bar first.
        viewsWithIds.put(R.id.fragment_tab_container, 1);
        viewsWithIds.put(R.id.bottom_bar, 2);
    }
    // views
    public final FrameLayout container;

    public MainTabBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private MainTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        , (BottomNavigationBar) bindings[2]
        , (FragmentTabContainer) bindings[1]
        );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll call narrows it to 0x1 before
     * any binding runs.
     */
    public long dirtyFlags = 0xffffffffffffffffL;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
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
        return variableSet;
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
}
