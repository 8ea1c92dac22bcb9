/*
 * Sign-in binding that sets the error tips view's visibility from the view model's countdown
 * LiveData; every other view is only located and handed to the parent. Dirty bit 1 marks a
 * countdown change, 2 a new view model and 4 a full invalidation, and executeBindings acts when
 * any of the three, mask 7, is set. The countdown LiveData is registered in slot 0, which
 * onFieldChange routes to onChangeHintData.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.tordania.feed.widget.StateTextView;
import com.garrovan.business.account.login.SignInButton;
import com.garrovan.business.account.login.view.VerificationCodeView;
import com.garrovan.id.R;

import com.garrovan.business.account.login.viewmodel.AccountViewModel;

public class SignInBindingImpl extends SignInBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.sub_title, 4);
        sViewsWithIds.put(R.id.verify_code_view, 5);
        sViewsWithIds.put(R.id.resend_btn, 6);
        sViewsWithIds.put(R.id.sign_btn, 7);
        sViewsWithIds.put(R.id.facebook_sign_btn, 8);
        // The eight identified views take indices 2 to 9; errorTips at index 1 has no id entry and
        // is reached through its binding tag, and index 0 is the root.
        sViewsWithIds.put(R.id.sign_tips, 9);
    }

    public SignInBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    // Receives the views found by mapBindings for the root layout.
    private SignInBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are ordered errorTips 1, facebook button 8, resend 6, sign 7, sign tips 9,
        // subtitle 4, title 3, toolbar 2 and code view 5; fieldCount 1 is the single LiveData
        // slot.
        super(bindingComponent, root, 1, (TextView) bindings[1], (StateTextView) bindings[8], (StateTextView) bindings[6], (SignInButton) bindings[7],
                (TextView) bindings[9], (TextView) bindings[4], (TextView) bindings[3], (Toolbar) bindings[2], (VerificationCodeView) bindings[5]);
        mDirtyFlags = -1;
        // Only errorTips and the root carry binding tags to clear, since the other views were
        // found by id.
        this.errorTips.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies in mask 7, so the first pass reads the countdown and sets the visibility.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                LiveData data = (LiveData) object;
                return onChangeHintData(fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 6 is accepted; any other id returns false, and a variable that is not an
        // AccountViewModel under id 6 throws ClassCastException.
        if (6 == variableId) {
            setViewModel((AccountViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public final boolean onChangeHintData(int fieldId) {
        // fieldId 0 marks bit 1; returning true lets the base class request a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(AccountViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 makes the next pass fetch getCountdown again and move slot 0 onto the result.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means changes made during the pass set fresh
            // bits.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AccountViewModel viewModel = this.viewModel;
        int hintVisibility = 0;
        long hintFlags = dirtyFlags & 7L;
        if (hintFlags != 0L) {
            Long noValue = null;
            LiveData countdownData;
            if (viewModel != null) {
                countdownData = viewModel.getCountdown();
            } else {
                countdownData = null;
            }
            // Passing null, as happens with a null model, drops the previous countdown
            // observation.
            updateLiveDataRegistration(0, countdownData);
            // Only nullness counts, so a value of 0L still shows the tips. Example: the countdown
            // posts 30L, bit 1 is set, 1 & 7 = 1, and 30L is non-null, so errorTips becomes
            // VISIBLE; a null value or a null model makes it INVISIBLE, which keeps its layout
            // space.
            boolean hasCountdown = (countdownData != null ? (Long) countdownData.getValue() : noValue) != null;
            if (hintFlags != 0L) {
                dirtyFlags |= hasCountdown ? 16L : 8L;
            }
            if (!hasCountdown) {
                hintVisibility = View.INVISIBLE;
            }
        }
        if ((dirtyFlags & 7L) != 0L) {
            this.errorTips.setVisibility(hintVisibility);
        }
    }
}
