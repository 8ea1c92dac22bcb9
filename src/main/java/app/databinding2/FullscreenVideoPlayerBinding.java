/*
 * Concrete binding for the fullscreen video layout that maps its views into the base class fields.
 * The layout has no variables or observed fields, so setVariable stores nothing and
 * executeBindings only clears the dirty flag. That flag makes hasPendingBindings report true until
 * the first bind runs.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrovan.business.feed.card.video.VideoPlayContainer;
import com.garrovan.id.R;

/**
 * The fullscreen video player binding.
 */
public class FullscreenVideoPlayerBinding extends FullscreenVideoBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its slot in the bindings array: 1 is the video container, 2 the
        // back frame and 3 the back icon. Slot 0 is the root.
        sViewsWithIds.put(R.id.video_container, 1);
        sViewsWithIds.put(R.id.fl_back, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
    }

    public long mDirtyFlags = -1L;
    public final FrameLayout mboundView0;

    public FullscreenVideoPlayerBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FullscreenVideoPlayerBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Zero observed fields, because nothing in this layout is watched for changes.
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[2],
                (View) bindings[3],
                (VideoPlayContainer) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag; executeBindings clears it without touching any view.
            this.mDirtyFlags = 1;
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
        // Returns true for any id, reporting each variable as accepted although none is stored.
        return true;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
