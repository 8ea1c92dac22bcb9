package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;
import com.garrovan.widget.RoundTextView;
import com.garrovan.widget.RoundedRectangleImageView;

/**
 * Static contact card: it binds no variables, so e() only clears the pending bit.
 */
public class ContactCardBindingImpl extends ContactCardBinding  {

    public static final ViewDataBinding.f sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These indices must match the casts in the constructor: 1 icon, 2 name, 3 contact button.
        // Slot 0 is the root layout.
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.btn_contact, 3);
    }
    public final ConstraintLayout rootLayout;

    public ContactCardBindingImpl(o.k.f bindingComponent, View root) {
        // The 4 is the number of view slots, indices 0 to 3.
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped from the layout once, so the super constructor can take them
    private ContactCardBindingImpl(o.k.f bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RoundTextView) bindings[3]
                , (RoundedRectangleImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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

    @Override
    public void e() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * This runs before the constructor body, so i() there replaces it with 0x1.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
