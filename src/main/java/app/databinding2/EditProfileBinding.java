/*
 * Holds direct references to the views of a profile-editing screen, so callers can read and change
 * them without looking them up by id. The class is abstract and only stores the views handed to
 * its constructor. The binding lifecycle comes from ViewDataBinding, and the views are supplied by
 * whatever subclass builds it.
 */
package app.databinding2;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.garrovan.widget.AvatarImageView;
import com.garrovan.widget.LoadStateButton;

public abstract class EditProfileBinding extends ViewDataBinding {
    public final TextView title;
    
    public final AvatarImageView avatar;
    
    public final LinearLayout contentLayout;
    
    public final LoadStateButton saveButton;
    
    public final TextView nicknameLabel;
    
    public final TextView bioLabel;
    
    public final EditText nicknameInput;
    
    public final TextView genderLabel;
    
    public final TextView birthdayLabel;
    
    public final TextView locationLabel;
    
    public final EditText bioInput;
    
    public final TextView tipView;
    
    /**
     * The component, root view and observed-field count go straight to ViewDataBinding. Each view
     * argument is then copied into its matching final field, so the fields never change after
     * construction.
     */
    public EditProfileBinding(Object component, View root, int localFieldCount, TextView title, AvatarImageView avatar, LinearLayout contentLayout, LoadStateButton saveButton, TextView nicknameLabel, TextView afterNicknameLabel, TextView bioLabel, EditText nicknameInput, TextView genderLabel, TextView afterGenderLabel, TextView birthdayLabel, TextView locationLabel, EditText bioInput, TextView tipView, TextView afterTipView, Toolbar toolbar) {
        super(component, root, localFieldCount);
        this.title = title;
        this.avatar = avatar;
        this.contentLayout = contentLayout;
        this.saveButton = saveButton;
        this.nicknameLabel = nicknameLabel;
        this.bioLabel = bioLabel;
        this.nicknameInput = nicknameInput;
        this.genderLabel = genderLabel;
        this.birthdayLabel = birthdayLabel;
        this.locationLabel = locationLabel;
        this.bioInput = bioInput;
        this.tipView = tipView;
    }
}
