package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Binds no variables and observes nothing; it only exposes the single container view.
 */
public class FrameContainerBindingImpl extends FrameContainerBinding  {

    public static final ViewDataBinding.f sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    public FrameContainerBindingImpl(o.k.f bindingComponent, View root) {
        // The container is the only slot of a one-slot mapping.
        super(bindingComponent, root, 0
                , (FrameLayout) ViewDataBinding.a(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0]
        );
        this.container.setTag(null);
        root.setTag(o.k.n.a.dataBinding, this);
        i();
    }

    @Override
    public void i() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        j();
    }

    @Override
    public boolean h() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean a(int variableId, Object variable)  {
            return true;
    }

    @Override
    public boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound, so a pass only clears the pending bit.
     */
    @Override
    public void e() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
