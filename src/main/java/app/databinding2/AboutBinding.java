/*
 * Binds the about screen's inflated view tree. mapBindings collects the root container and eight
 * tagged views into a nine-slot array. The private constructor hands them to AboutContentBinding
 * in that class's parameter order and tags the root view with this binding. There are no variables
 * or observed fields, so dirtyFlags only records that one bind pass is pending, and
 * executeBindings just clears it.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.tordania.feed.widget.StateTextView;
import com.garrovan.id.R;

public class AboutBinding extends AboutContentBinding {

    public static final IncludedLayouts includes = null;
    /**
     * Maps each layout view id to its slot in the bindings array. Slot 0 is the root container, so
     * the ids take slots 1 to 8.
     */
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(R.id.icon, 2);
        viewsWithIds.put(R.id.app_name, 3);
        viewsWithIds.put(R.id.app_ver, 4);
        viewsWithIds.put(R.id.app_desc, 5);
        viewsWithIds.put(R.id.update_button, 6);
        viewsWithIds.put(R.id.privacy_text, 7);
        viewsWithIds.put(R.id.usage_text, 8);
    }
    // views
    public final ConstraintLayout container;

    public AboutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    private AboutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order, not slot order: appDesc comes from
        // slot 5, appName from 3, appVer from 4, icon from 2, privacyText from 7, toolbar from 1,
        // updateButton from 6 and usageText from 8.
        super(bindingComponent, root, 0
        , (TextView) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (ImageView) bindings[2]
        , (TextView) bindings[7]
        , (Toolbar) bindings[1]
        , (StateTextView) bindings[6]
        , (TextView) bindings[8]
        );
        this.container = (ConstraintLayout) bindings[0];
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
