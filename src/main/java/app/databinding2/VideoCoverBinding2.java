/*
 * Binds a video cover screen: the parent binding receives the cover frame view, choose-cover
 * container, toolbar, confirm text and cover picker, and this class wires taps on the confirm text
 * to a VideoCoverFragment. setFragment stores the fragment and sets dirty bit 0x1, and
 * invalidateAll sets bit 0x2. executeBindings reads and clears those bits, then attaches a
 * debounced click listener that forwards to the fragment's onConfirmClick, or a null listener when
 * no fragment is set.
 */
package app.databinding2;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garbeto.media.facade.frame.CoverFrameView;
import com.garrovan.business.ugc.cover.VideoCoverFragment;
import com.garrovan.business.ugc.cover.VideoCoverPicker;
import com.garrovan.id.BR;
import com.garrovan.id.R;
import app.util2.AppUtils;

public class VideoCoverBinding2 extends VideoCoverBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public CoverClickListener coverListener;
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sIncludes = null;

        // Ids fill slots 2 to 5. Slot 0 is the root, and slot 1, the confirm text, has no id entry
        // and is found by its binding tag. The count 6 passed to mapBindings covers index 5.
        sViewsWithIds.put(R.id.coverFrameView, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.fl_choose_cover, 4);
        sViewsWithIds.put(R.id.video_cover_picker, 5);
    }

    public VideoCoverBinding2(DataBindingComponent dataBindingComponent, View root) {
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private VideoCoverBinding2(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 0,
                (CoverFrameView) bindings[2],
                (LinearLayout) bindings[4],
                (Toolbar) bindings[3],
                (TextView) bindings[1],
                (VideoCoverPicker) bindings[5]);
        this.mDirtyFlags = -1L;

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.confirmText.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are taken and zeroed under the lock, so a setFragment call during this pass
        // leaves its bit set for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        VideoCoverFragment videoCoverFragment = this.videoCoverFragment;
        CoverClickListener listener = null;
        // Either bit, fragment change or full rebind, rebuilds the listener; the single instance
        // is reused and only its fragment is replaced. Example: setFragment(null) sets 0x1, the
        // local listener stays null, and the confirm text is given a null listener.
        if ((dirtyFlags & 0x3L) != 0L && videoCoverFragment != null) {
            if (this.coverListener == null) {
                this.coverListener = new CoverClickListener();
            }

            listener = this.coverListener;
            listener.fragment = videoCoverFragment;
        }

        if ((dirtyFlags & 0x3L) != 0L) {
            AppUtils.setDebouncedClickListener(this.confirmText, listener);
        }

    }

    @Override
    public void setFragment(VideoCoverFragment fragment) {
        this.videoCoverFragment = fragment;
        synchronized (this) {
            // Bit 0x1 marks the fragment as changed; notifyPropertyChanged and requestRebind then
            // report the change and schedule executeBindings.
            this.mDirtyFlags |= 0x1L;

        }

        this.notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        if (BR.fragment == variableId) {
            this.setFragment((VideoCoverFragment) variable);
        } else {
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
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        requestRebind();
    }

    /**
     * fragment is assigned in executeBindings() before the listener is attached.
     */
    public static class CoverClickListener implements View.OnClickListener {
        public VideoCoverFragment fragment;

        @Override
        public void onClick(View view) {
            this.fragment.onConfirmClick(view);
        }
    }
}
