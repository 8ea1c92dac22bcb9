package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import app.feed.events.FollowViewModel;
import com.garrovan.business.account.interaction.LiveFollowButton;
import com.garrovan.widget.AvatarImageView;

import java.util.Map;

/**
 * Binds one follow row to a FollowViewModel. Dirty bits: 0x1 avatar URL, 0x2 description, 0x4 slot
 * 2 (button text), 0x8 extras, 0x10 nickname, 0x20 follow state, 0x40 the view model itself, 0x80
 * a full rebind requested by i().
 */
public class FollowItemBindingImpl extends FollowItemBinding {

    public static final ViewDataBinding.f sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public final LinearLayout rootLayout;
    public final LiveFollowButton followButton;
    public final TextView nameView;
    public final TextView descriptionView;
    public long mDirtyFlags = -1L;

    public FollowItemBindingImpl(o.k.f bindingComponent, View root) {
        // The 5 is the number of view slots, indices 0 to 4, as cast below.
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped from the layout once, so the super constructor can take them
    private FollowItemBindingImpl(o.k.f bindingComponent, View root, Object[] bindings) {
        // The 6 matches the observed slots 0 to 5 that e() registers.
        super(bindingComponent, root, 6, (AvatarImageView) bindings[1]);
        this.avatarView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.descriptionView = (TextView) bindings[3];
        this.descriptionView.setTag(null);
        this.followButton = (LiveFollowButton) bindings[4];
        this.followButton.setTag(null);
        root.setTag(o.k.n.a.dataBinding, this);
        // Called last, after every view field is assigned.
        i();
    }

    /**
     * 0x80 is included in every mask in e(), so the next pass re-reads every value.
     */
    @Override
    public void i() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        j();
    }

    @Override
    public boolean h() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // 8 is the id of the bound view model variable
    @Override
    public boolean a(int variableId, Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            setFollowModel((FollowViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The model and its 0x40 bit are recorded before j() is called, so a pass started from there
     * sees both.
     */
    @Override
    public void setFollowModel(FollowViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(8);
        super.j();
    }

    /**
     * Slot numbers must match the a(slot, observable) calls in e(). Only field id 0 sets a bit;
     * anything else returns false.
     */
    @Override
    public boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                o.k.j avatarUrl = (o.k.j) object;
                return onChangeAvatarUrl(fieldId);
            }
            case 1: {
                o.k.j description = (o.k.j) object;
                return onChangeDescription(fieldId);
            }
            case 2: {
                o.k.j buttonState = (o.k.j) object;
                return onChangeButtonState(fieldId);
            }
            case 3: {
                o.k.j extras = (o.k.j) object;
                return onChangeExtras(fieldId);
            }
            case 4: {
                o.k.j nickname = (o.k.j) object;
                return onChangeNickname(fieldId);
            }
            case 5: {
                ObservableInt followState = (ObservableInt) object;
                return onChangeFollowState(fieldId);
            }
        }
        return false;
    }

    public final boolean onChangeAvatarUrl(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeDescription(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeButtonState(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeExtras(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeNickname(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeFollowState(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Flags are read and cleared in one synchronized step, so a change arriving mid-pass marks the
     * next pass instead of being lost. A null view model registers null in every slot and clears
     * the views to null or 0.
     */
    @Override
    public void e() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FollowViewModel viewModel = this.viewModel;
        String viewModelAvatarUrlData;
        String viewModelDescriptionData;
        String viewModelButtonText;
        int observableViewFollowStatus;
        Map<String, String> viewModelExtrasData;
        String viewModelNickName;
        LiveFollowButton.RelationChangeListener viewModelRelationListener;

        if ((dirtyFlags & 0xffL) != 0) {
                if ((dirtyFlags & 0xc1L) != 0) {
                        o.k.j<String> avatarUrl;
                        if (viewModel != null) {
                            avatarUrl = viewModel.getAvatarUrl();
                        } else {
                            avatarUrl = null;
                        }
                    a(0, avatarUrl);
                        viewModelAvatarUrlData = (avatarUrl != null) ? avatarUrl.get() : null;
                } else {
                    viewModelAvatarUrlData = null;
                }
                if ((dirtyFlags & 0xc2L) != 0) {
                        o.k.j<String> description;
                        if (viewModel != null) {
                            description = viewModel.getDescription();
                        } else {
                            description = null;
                        }
                    a(1, description);
                        viewModelDescriptionData = (description != null) ? description.get() : null;
                } else {
                    viewModelDescriptionData = null;
                }
                // Button text and follow state share one block and mask 0xe4 (0x80 | 0x40 | 0x20 |
                // 0x4). A change to either re-reads both, because the button is set from the pair
                // together.
                if ((dirtyFlags & 0xe4L) != 0) {
                        o.k.j<String> buttonText;
                        ObservableInt followStatus;
                        if (viewModel != null) {
                            buttonText = viewModel.getButtonText();
                            followStatus = viewModel.getFollowState();
                        } else {
                            buttonText = null;
                            followStatus = null;
                        }
                    a(2, buttonText);
                    a(5, followStatus);
                        viewModelButtonText = (buttonText != null) ? buttonText.get() : null;
                        // A missing follow state is passed on as 0.
                        observableViewFollowStatus = (followStatus != null) ? followStatus.get() : 0;
                } else {
                    observableViewFollowStatus = 0;
                    viewModelButtonText = null;
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                        o.k.j<Map<String, String>> extras;
                        if (viewModel != null) {
                            extras = viewModel.getExtras();
                        } else {
                            extras = null;
                        }
                    a(3, extras);
                        viewModelExtrasData = (extras != null) ? extras.get() : null;
                } else {
                    viewModelExtrasData = null;
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                        o.k.j<String> nickName;
                        if (viewModel != null) {
                            nickName = viewModel.getNickname();
                        } else {
                            nickName = null;
                        }
                    a(4, nickName);
                        viewModelNickName = (nickName != null) ? nickName.get() : null;
                } else {
                    viewModelNickName = null;
                }
                // The relation listener is not observed, so it is re-read only when the view model
                // changes or a full rebind is requested (mask 0xc0).
                viewModelRelationListener = (dirtyFlags & 0xc0L) != 0 && viewModel != null ? viewModel.getRelationListener() : null;
        } else {
            viewModelRelationListener = null;
            viewModelAvatarUrlData = null;
            viewModelDescriptionData = null;
            viewModelNickName = null;
            observableViewFollowStatus = 0;
            viewModelButtonText = null;
            viewModelExtrasData = null;
        }
        // Each view update uses the same mask as its read above, so the null or 0 defaults never
        // overwrite a view in a pass that did not compute them.
        if ((dirtyFlags & 0xc1L) != 0) {
            this.avatarView.setUrl(viewModelAvatarUrlData);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            o.b.k.s_2.a(this.nameView, viewModelNickName);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            o.b.k.s_2.a(this.descriptionView, viewModelDescriptionData);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            LiveFollowButton.helper.setRelationListener(this.followButton, viewModelRelationListener);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            LiveFollowButton.helper.setExtras(this.followButton, viewModelExtrasData);
        }
        if ((dirtyFlags & 0xe4L) != 0) {
            LiveFollowButton.helper.setFollowState(this.followButton, viewModelButtonText, observableViewFollowStatus);
        }
    }

}
