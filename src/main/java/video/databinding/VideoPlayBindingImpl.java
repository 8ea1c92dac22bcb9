/*
 * Binding for a FrameLayout-rooted layout with two id-tagged children and no bound variables. The
 * public constructor calls mapBindings to collect the root and both children into a three-slot
 * array, and sViewsWithIds decides the slots. mDirtyFlags records pending work. invalidateAll sets
 * it and requests a rebind, and executeBindings clears it, which is all a rebind does here.
 */
package video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import app.video.databinding.VideoPlayResIds;

import com.garrovan.widget.HorizontalProgressView;

public class VideoPlayBindingImpl extends VideoPlayBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Values are slots in the array returned by mapBindings, and slot 0 is taken by the root. The
     * casts in the private constructor depend on slot 1 being the ImageView and slot 2 the
     * progress view.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(VideoPlayResIds.video_play_btn, 1);
        sViewsWithIds.put(VideoPlayResIds.progress, 2);
    }

    /**
     * Starts at -1, which is nonzero, so hasPendingBindings is true even before invalidateAll
     * runs. Reads and writes happen under synchronized(this).
     */
    public long mDirtyFlags = -1L;

    // views
    public final FrameLayout rootLayout;

    public VideoPlayBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size is 3: the root plus the two views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3
                , sIncludes, sViewsWithIds));
    }

    private VideoPlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (HorizontalProgressView) bindings[2]
                , (ImageView) bindings[1]
        );


        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the FrameLayout's plain tag once mapping is done. The next line stores this
        // binding under R.id.dataBinding on root, so the binding can be found from the view.
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);

        // Sets the dirty flag to 1 and schedules a rebind. That rebind ends in executeBindings,
        // which only resets the flag.
        invalidateAll();
    }


    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so zeroing the flags is the whole rebind;
            // after this, hasPendingBindings returns false.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (this.mDirtyFlags != 0
            );
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observable fields are registered (localFieldCount is 0), so no change is ever
        // reported.
        return false;
    }

    @Override
    public boolean setVariable(int localFieldId, Object variable) {


        // Both arguments are ignored and nothing is stored; every call returns true.
        return true;
    }


}
