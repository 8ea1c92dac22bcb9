package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrovan.business.ugc.cover.DragCoverFrameLayout;

/**
 * Binding for a layout with several root views. The two bound views may come from any of the
 * roots.
 */
public class DragCoverBinding extends CoverPickerBinding {

    public static final ViewDataBinding.f sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sViewsWithIds = null;
        sIncludes = null;
    }

    /**
     * Collects the views from every root into one shared array before the views are handed to the
     * superclass.
     */
    public DragCoverBinding(o.k.f dataBindingComponent, View[] roots) {
        this(dataBindingComponent, roots, bindAll(dataBindingComponent, roots));
    }

    private DragCoverBinding(o.k.f dataBindingComponent, View[] roots, Object[] bindings) {
        // roots[0] serves as the binding's root, so roots must not be empty. Slot 1 is the drag
        // layout and slot 0 the frame list.
        super(dataBindingComponent, roots[0], 0,

                (DragCoverFrameLayout) bindings[1],
                (RecyclerView) bindings[0]);
        this.mDirtyFlags = -1L;

        this.dragLayout.setTag(null);
        this.frameList.setTag(null);

        // Each root is tagged, so a lookup from any root returns this binding.
        for (View root : roots) {
            root.setTag(o.k.n.a.dataBinding, this);
        }

        this.i();
    }

    // Collects the bound views of every root into one array
    private static Object[] bindAll(o.k.f dataBindingComponent, View[] roots) {
        Object[] bindings = new Object[2];

        for (int index = 0; index < roots.length; ++index) {
            a(dataBindingComponent, roots[index], bindings, sIncludes, sViewsWithIds, true);
        }

        return bindings;
    }

    @Override
    public boolean a(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void e() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean h() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void i() {
        synchronized (this) {
            // Bit 1 is the full-rebind flag. It keeps h() true until e() clears it.
            this.mDirtyFlags = 1L;
        }

        this.j();
    }
}
