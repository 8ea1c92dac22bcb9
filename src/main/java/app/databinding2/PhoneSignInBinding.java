/*
 * Wraps an inflated phone sign-in layout and finds its twelve id-tagged views and the root in one
 * pass over the view tree. It hands those views to the LoginFormBinding parent as typed fields. No
 * view takes a value from data: executeBindings only clears the pending state, and the single
 * accepted variable is dropped. The dirtyFlags word is the only state the methods share, and it is
 * read and written under this object's lock.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrovan.business.account.login.viewmodel.AccountViewModel;
import com.tordania.feed.widget.StateTextView;
import com.garrovan.business.account.login.SignInButton;
import com.garrovan.id.R;

public class PhoneSignInBinding extends LoginFormBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each value is the view's slot in the array mapBindings returns. The casts in the private
        // constructor read these same slots, so changing a number here means changing the cast
        // that uses it.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.sub_title, 3);
        sViewsWithIds.put(R.id.phone_number_edit, 4);
        sViewsWithIds.put(R.id.country_flag, 5);
        sViewsWithIds.put(R.id.clear_button, 6);
        sViewsWithIds.put(R.id.phone_number_prefix, 7);
        sViewsWithIds.put(R.id.hint_text, 8);
        sViewsWithIds.put(R.id.sms_send_button, 9);
        sViewsWithIds.put(R.id.facebook_sign_btn, 10);
        sViewsWithIds.put(R.id.error_tips, 11);
        sViewsWithIds.put(R.id.sign_tips, 12);
    }

    public final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, so the binding counts as pending before its first pass. The
     * constructor's invalidateAll then narrows it to bit 2.
     */
    public long dirtyFlags = -1;

    public PhoneSignInBinding(DataBindingComponent bindingComponent, View view) {
        // Thirteen slots: slot 0 is the root and slots 1 to 12 are the ids listed above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds));
    }

    // the mapped views have to be known before the super constructor runs
    private PhoneSignInBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 0 declares no observable local fields, so nothing is ever registered that could
        // reach onFieldChange.
        super(bindingComponent, view, 0,
                (ImageView) bindings[6],
                (ImageView) bindings[5],
                (TextView) bindings[11],
                (StateTextView) bindings[10],
                (TextView) bindings[8],
                (EditText) bindings[4],
                (TextView) bindings[7],
                (TextView) bindings[12],
                (SignInButton) bindings[9],
                (TextView) bindings[3],
                (TextView) bindings[2],
                (Toolbar) bindings[1]);
        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find the root, which frees the view's
        // own tag.
        rootLayout.setTag(null);
        // Lets the library's lookup from the root view find this binding.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        // Any other variable id returns false.
        if (8 == variableId) {
            // the model is accepted but not bound to any view
            AccountViewModel model = (AccountViewModel) variable;
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Single invalidate bit. requestRebind schedules a pass, and that pass clears the bit.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
