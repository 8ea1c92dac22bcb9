/*
 * Concrete binding for the video container layout. It maps the card root and the one id-marked
 * container view, passes the container to the parent and registers itself on the root view. With
 * no variables or observed fields, a rebind only clears the dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrovan.business.feed.card.video.VideoPlayContainer;
import com.garrovan.id.R;

public class VideoPlayContainerBindingImpl extends VideoPlayContainerBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps the container's view id to slot 1. Slot 0 is the card root, hence the count of 2
        // passed below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_container, 1);
    }
    public final CardView cardView;
    public long dirtyFlags = -1;

    public VideoPlayContainerBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    // the views are mapped once and handed on to the super constructor and the fields
    private VideoPlayContainerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (VideoPlayContainer) bindings[1]);

        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);

        // Tagging the root with this binding lets the library find the binding again from that
        // view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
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
        synchronized(this) {
            this.dirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value keeps hasPendingBindings true until executeBindings resets
                // the flag to 0.
                dirtyFlags = 0x1;
        }
        requestRebind();
    }
}
