/*
 * Binds a list screen with an app bar, toolbar, title text and feed list, and adds the root frame
 * layout as a field of its own; the binding has no variables and no observed data. The static id
 * table tells mapBindings which array slot each view goes into. The constructor hands those views
 * to the parent binding, tags the root with this binding and queues a first rebind.
 * executeBindings then only clears the dirty flag.
 */
package app.databinding2;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.tordania.feed.widget.FeedListView;
import com.google.android.material.appbar.AppBarLayout;
import com.garrovan.id.R;

public class FeedListBinding extends MsgBoxListBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final FrameLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sIncludes = null;

        // Slots 1 to 4 are filled by view id, and slot 0 is left for the root, which the
        // constructor reads as rootLayout. The count 5 in the public constructor must stay above
        // the largest slot used here.
        sViewsWithIds.put(R.id.app_bar_layout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.feed_list, 4);
    }

    public FeedListBinding(DataBindingComponent dataBindingComponent, View root) {
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FeedListBinding(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 0,
                (AppBarLayout) bindings[1],
                (FeedListView) bindings[4],
                (Toolbar) bindings[2],
                (TextView) bindings[3]);
        this.mDirtyFlags = -1L;

        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the tag the inflated root carried, now that mapBindings has placed the view in
        // slot 0.
        this.rootLayout.setTag(null);


        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }
}
