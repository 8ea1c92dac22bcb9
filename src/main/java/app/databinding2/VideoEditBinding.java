/*
 * Binds a VideoEditFragment to a video-editing layout so that tapping timeView calls the
 * fragment's onNextClicked. setFragment stores the fragment, sets dirty bit 0 and requests a
 * rebind, while invalidateAll sets bit 1. executeBindings copies and clears the flags under the
 * lock. When either bit was set, it attaches, through a debounced click helper, a reused
 * VideoEditClickListener pointing at the current fragment, or a null listener if there is no
 * fragment. Nothing is observed, so onFieldChange always reports no change.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrovan.business.ugc.edit.VideoEditFragment;
import com.garrovan.id.BR;
import com.garrovan.id.R;

import app.util2.AppUtils;

public class VideoEditBinding extends VideoEditBindingBase {
    public final ConstraintLayout rootLayout;
    
    /**
     * Created on the first binding with a fragment and reused afterwards; only its fragment field
     * is replaced.
     */
    public VideoEditClickListener videoEditListener;
    
    public static final ViewDataBinding.IncludedLayouts includes;
    
    public static final SparseIntArray viewsWithIds;
    
    public long dirtyFlags;
    
    public VideoEditBinding(DataBindingComponent component, View view) {
        // Ten slots; slots 2-9 are found through viewsWithIds, and slots 0 and 1 are placed by
        // mapBindings without an id entry.
        this(component, view, ViewDataBinding.mapBindings(component, view, 10, includes, viewsWithIds));
    }
    
    // Maps the layout's views once and hands them to the base constructor.
    private VideoEditBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The 0 means no observable slots. Casts follow VideoEditBindingBase's parameter order,
        // with timeView coming from slot 1.
        super(component, view, 0, (FrameLayout) bindings[2], (FrameLayout) bindings[6], (ImageView) bindings[9], (LinearLayout) bindings[8],
                (RecyclerView) bindings[7], (Toolbar) bindings[4], (TextView) bindings[1], (TextView) bindings[5], (VideoView) bindings[3]);
        // -1 marks every bit, but invalidateAll at the end of the constructor replaces it with 2.
        this.dirtyFlags = -1;
        // Slot 0 is the root, kept here because the base constructor does not take it.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeView.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        VideoEditClickListener listener;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        VideoEditFragment fragment = this.fragment;
        // Example: the constructor's invalidateAll leaves flags 2 with no fragment, so a null
        // listener is set; a later setFragment gives flags 1, and 1 & 3 is nonzero, so the
        // listener is created and pointed at the fragment.
        if((dirtyFlags & 3) == 0 || fragment == null) {
            listener = null;
        }
        else {
            listener = this.videoEditListener;
            if(listener == null) {
                listener = new VideoEditClickListener();
                this.videoEditListener = listener;
            }

            listener.fragment = fragment;
        }

        // The listener, possibly null, is set only when bit 0 or 1 was pending, so an empty pass
        // leaves timeView's click handling untouched.
        if((dirtyFlags & 3) != 0) {
            AppUtils.setDebouncedClickListener(this.timeView, listener);
        }
    }
    
    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean handled = true;
        if(BR.fragment == variableId) {
            // Class.cast lets null through but throws ClassCastException for any other type.
            this.setFragment(VideoEditFragment.class.cast(value));
        }
        else {
            handled = false;
        }

        return handled;
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.dirtyFlags != 0) {
                return true;
            }

            return false;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 marks a full rebind; assignment drops a pending bit 0, which executeBindings
            // treats the same through its mask of 3.
            this.dirtyFlags = 2;
        }

        this.requestRebind();
    }
    
    @Override
    public void setFragment(VideoEditFragment fragment) {
        // The field is set before bit 0, so the scheduled executeBindings reads the new fragment.
        this.fragment = fragment;
        synchronized(this) {
            this.dirtyFlags |= 1;
        }

        this.notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    
    static {
        includes = null;
        // Slots 2-9 come from these ids and match the casts in the private constructor.
        viewsWithIds = new SparseIntArray();
        VideoEditBinding.viewsWithIds.put(R.id.fl_video, 2);
        VideoEditBinding.viewsWithIds.put(R.id.videoview, 3);
        VideoEditBinding.viewsWithIds.put(R.id.toolbar, 4);
        VideoEditBinding.viewsWithIds.put(R.id.tv_video_time, 5);
        VideoEditBinding.viewsWithIds.put(R.id.fl_video_edit, 6);
        VideoEditBinding.viewsWithIds.put(R.id.rv_video_edit, 7);
        VideoEditBinding.viewsWithIds.put(R.id.ll_seekbar, 8);
        VideoEditBinding.viewsWithIds.put(R.id.iv_pos, 9);
    }
    
    public static class VideoEditClickListener implements View.OnClickListener {
        /**
         * Assigned in executeBindings on every pass with a fragment, so clicks reach the fragment
         * bound last.
         */
        public VideoEditFragment fragment;
        
        @Override
        public void onClick(View view) {
            this.fragment.onNextClicked(view);
        }
    }

}
