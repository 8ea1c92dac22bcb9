/*
 * Binds a sign-in screen with an icon, title, sign-in button and tips text under a root constraint
 * layout, and passes those views to the parent binding in a fixed order. An AccountViewModel
 * arriving through setVariable or setViewModel is stored without flagging a rebind.
 * executeBindings only clears the dirty flag.
 */
package app.databinding2;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garrovan.business.account.login.viewmodel.AccountViewModel;
import com.garrovan.business.account.login.SignInButton;
import com.garrovan.id.R;

public class SignInBinding3 extends SignInBinding2 {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot 0 is the root and slots 1 to 4 are filled by id; the count 5 passed to mapBindings
     * covers index 4.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.facebook_sign_btn, 3);
        sViewsWithIds.put(R.id.sign_tips, 4);
    }

    public SignInBinding3(DataBindingComponent dataBindingComponent, View root) {
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SignInBinding3(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 0,
                (SignInButton) bindings[3],
                (ImageView) bindings[1],
                (ConstraintLayout) bindings[0],
                (TextView) bindings[4],
                (TextView) bindings[2]);
        this.mDirtyFlags = -1L;

        this.contentLayout.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        // Only variable id 6 is handled, by passing the object to setViewModel; any other id
        // returns false.
        if (6 == variableId) {
            setViewModel((AccountViewModel) variable);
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
            // Bit 0x2 is the only flag set here; it keeps hasPendingBindings true until
            // executeBindings clears it.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public void setViewModel(AccountViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
