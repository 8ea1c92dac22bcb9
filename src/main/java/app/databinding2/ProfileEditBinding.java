/*
 * Binds a profile edit form whose sixteen views are located once and handed to the superclass as
 * typed references. They run from the toolbar and confirm button to the nickname, introduction and
 * gender fields. No expressions are bound: the local field count is 0, onFieldChange() never
 * reports a change, and executeBindings() only clears mDirtyFlags. setVariable() accepts variable
 * id 6 for a ProfileEditViewModel and rejects every other id. invalidateAll() raises a dirty bit,
 * executeBindings() clears it and hasPendingBindings() tests it, each under the object's lock.
 */
package app.databinding2;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garrovan.business.account.edit.ProfileEditViewModel;
import com.garrovan.id.R;
import com.garrovan.widget.AvatarImageView;
import com.garrovan.widget.LoadStateButton;

public class ProfileEditBinding extends EditProfileBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;

    static {
        // Each id maps to a slot from 1 to 16, and slot 0 is the root ConstraintLayout. Each index
        // must match the cast that slot receives in the private constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(R.id.confirm_button, 2);
        viewsWithIds.put(R.id.avatar_area, 3);
        viewsWithIds.put(R.id.avatar, 4);
        viewsWithIds.put(R.id.nick_name_title, 5);
        viewsWithIds.put(R.id.account_id, 6);
        viewsWithIds.put(R.id.nick_name_edit, 7);
        viewsWithIds.put(R.id.nick_name_count_text, 8);
        viewsWithIds.put(R.id.nick_name_error, 9);
        viewsWithIds.put(R.id.introduction_title, 10);
        viewsWithIds.put(R.id.introduction_edit, 11);
        viewsWithIds.put(R.id.introduction_count_text, 12);
        viewsWithIds.put(R.id.introduction_error, 13);
        viewsWithIds.put(R.id.gender_title, 14);
        viewsWithIds.put(R.id.male_view, 15);
        viewsWithIds.put(R.id.female_view, 16);
    }

    /**
     * -1 keeps hasPendingBindings() true until executeBindings() or invalidateAll() clears it.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout rootLayout;

    public ProfileEditBinding(DataBindingComponent bindingComponent, View root) {
        // 17 slots: the root plus the sixteen ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
    }

    private ProfileEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the order of the superclass constructor, not slot order. Many slots
        // are TextView, so a reordering on either side hands a wrong view to a field of the same
        // type with no cast error.
        super(bindingComponent, root, 0
                , (TextView) bindings[6]
                , (AvatarImageView) bindings[4]
                , (LinearLayout) bindings[3]
                , (LoadStateButton) bindings[2]
                , (TextView) bindings[16]
                , (TextView) bindings[14]
                , (TextView) bindings[12]
                , (EditText) bindings[11]
                , (TextView) bindings[13]
                , (TextView) bindings[10]
                , (TextView) bindings[15]
                , (TextView) bindings[8]
                , (EditText) bindings[7]
                , (TextView) bindings[9]
                , (TextView) bindings[5]
                , (Toolbar) bindings[1]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // A value of the wrong type throws ClassCastException here instead of returning false.
        if (6 == variableId) {
            // the view model is only type-checked here, not stored
            ProfileEditViewModel viewModel = (ProfileEditViewModel) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no change is ever handled.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x2 rather than 0x1. hasPendingBindings() only checks for any nonzero value, so either bit
            // means pending.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
