package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.account.login.observers.SignInEvent;
import com.garrovan.business.account.login.SignInButton;
import com.garrovan.id.R;

/**
 * Has no observed fields, so the local field count is 0. Its views are found by id.
 */
public class SignInBinding3 extends SignInBinding2 {

    public static final ViewDataBinding.f sIncludes;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slot 0 is the root layout, so the array
        // has 5 entries.
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.facebook_sign_btn, 3);
        sViewsWithIds.put(R.id.sign_tips, 4);
    }

    public SignInBinding3(o.k.f dataBindingComponent, View root) {
        this(dataBindingComponent, root, a(dataBindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SignInBinding3(o.k.f dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 0,
                (SignInButton) bindings[3],
                (ImageView) bindings[1],
                (ConstraintLayout) bindings[0],
                (TextView) bindings[4],
                (TextView) bindings[2]);
        this.mDirtyFlags = -1L;

        this.secondaryText.setTag((Object) null);

        root.setTag(o.k.n.a.dataBinding, this);
        this.i();
    }

    @Override
    public boolean a(int variableId, Object variable) {
        boolean handled = true;
        // The cast throws for a value of the wrong type. Other ids are reported as not handled.
        if (6 == variableId) {
            SignInEvent event = (SignInEvent) variable;
        } else {
            handled = false;
        }

        return handled;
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
            this.mDirtyFlags = 2L;
        }

        this.j();
    }
}
