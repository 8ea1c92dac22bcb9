/*
 * Concrete binding for the topic-list layout that only finds its four views and holds no variables
 * or observable fields. Its dirty bits only record whether the first pass is still pending:
 * invalidateAll sets 0x1, and executeBindings clears it without touching any view.
 */
package app.databinding2;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;

public class ProfileTopicListBinding extends ProfileTopicBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // toolbar, tv_title and feed_container fill slots 1 to 3. Slot 0 is the root layout, which
        // this table does not list.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.feed_container, 3);
    }
    public long dirtyFlags = -1L;

    public ProfileTopicListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                sIncludes,
                sViewsWithIds));
    }

    private ProfileTopicListBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // No observable fields are registered, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0,
                (LinearLayout) objects[0],
                (FrameLayout) objects[3],
                (Toolbar) objects[1],
                (TextView) objects[2]);
        rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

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
        // Returns true for every variable id, even though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is the whole bind, so hasPendingBindings turns false after the first
        // pass.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
