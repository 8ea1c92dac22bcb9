/*
 * Binds a follow row's avatar, nickname, description and follow button to a FollowViewModel.
 * setFollowModel() or a change reported by one of six observed fields sets a dirty bit and asks
 * for a rebind; executeBindings() then takes and clears the bits under the lock, re-reads only the
 * observables whose masks hit, re-registers them in their slots, and pushes the values into the
 * views. Each view update uses the same mask as the block that computed its value, so the null or
 * zero defaults of skipped blocks never reach a view.
 */
package app.databinding2;

import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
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
 * a full rebind requested by invalidateAll().
 */
public class FollowItemBindingImpl extends FollowItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public final LinearLayout rootLayout;
    public final LiveFollowButton followButton;
    public final TextView nameView;
    public final TextView descriptionView;
    /**
     * Starts with every bit set; the constructor's invalidateAll() replaces this with 0x80 before
     * any pass runs.
     */
    public long mDirtyFlags = -1L;

    public FollowItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns a 5-entry array that the private constructor reads as root, avatar,
        // name, description and follow button in slots 0 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped from the layout once, so the super constructor can take them
    private FollowItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 matches the observed slots 0 to 5 that executeBindings() registers.
        super(bindingComponent, root, 6, (AvatarImageView) bindings[1]);
        // Each mapped view's tag is cleared once the binding holds a reference to it.
        this.avatarView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.descriptionView = (TextView) bindings[3];
        this.descriptionView.setTag(null);
        this.followButton = (LiveFollowButton) bindings[4];
        this.followButton.setTag(null);
        // Stores this binding on the root under the dataBinding tag so
        // DataBindingUtil.getBinding(root) returns it.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    /**
     * 0x80 is included in every mask in executeBindings(), so the next pass re-reads every value.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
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

    // 8 is the id of the bound view model variable
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            setFollowModel((FollowViewModel) variable);
        } else {
            // Any other variable id returns false so the caller knows this layout does not bind
            // it.
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The model and its 0x40 bit are recorded before requestRebind() is called, so a pass started from there
     * sees both.
     */
    @Override
    public void setFollowModel(FollowViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        // Property 8 is announced to this binding's own observers before the rebind is queued.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Slot numbers must match the a(slot, observable) calls in executeBindings(). Only field id 0 sets a bit;
     * anything else returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The library calls this when an observable registered in a slot reports a change, and a
        // true result makes it schedule a rebind. Slot 0 is the avatar URL, 1 the description, 2
        // the user id, 3 the extras, 4 the nickname, 5 the follow state.
        switch (localFieldId) {
            case 0: {
                ObservableField avatarUrl = (ObservableField) object;
                return onChangeAvatarUrl(fieldId);
            }
            case 1: {
                ObservableField description = (ObservableField) object;
                return onChangeDescription(fieldId);
            }
            case 2: {
                ObservableField buttonState = (ObservableField) object;
                return onChangeButtonState(fieldId);
            }
            case 3: {
                ObservableField extras = (ObservableField) object;
                return onChangeExtras(fieldId);
            }
            case 4: {
                ObservableField nickname = (ObservableField) object;
                return onChangeNickname(fieldId);
            }
            case 5: {
                ObservableInt followState = (ObservableInt) object;
                return onChangeFollowState(fieldId);
            }
        }
        return false;
    }

    /**
     * Field id 0 is what an ObservableField reports for set(); it marks the avatar bit 0x1.
     * Example: avatarUrl.set(url) leads here and sets 0x1, and the next pass sees 0x1 & 0xc1 != 0,
     * so it re-reads the URL and calls setUrl on the avatar.
     */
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

    /**
     * Marks 0x2, which only the description masks 0xc2 include.
     */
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

    /**
     * Marks 0x4; the 0xe4 block re-reads both the user id and the follow state and rebinds the
     * button.
     */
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

    /**
     * Marks 0x8 so the pass re-reads the extras map and hands it to the button's stat info.
     */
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

    /**
     * Marks 0x10, picked up by the nickname masks 0xd0.
     */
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

    /**
     * Marks 0x20 for an ObservableInt change; like 0x4 it falls under 0xe4, so the button is
     * rebound with both values.
     */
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

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a change marked during this pass sets
        // a fresh bit and triggers another pass instead of being lost.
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

        // 0xff covers all eight bits, so any pending change enters this block; every mask inside
        // also includes 0xc0, so a new view model or a full rebind re-reads every observable.
        if ((dirtyFlags & 0xffL) != 0) {
                if ((dirtyFlags & 0xc1L) != 0) {
                        ObservableField<String> avatarUrl;
                        if (viewModel != null) {
                            avatarUrl = viewModel.getAvatarUrl();
                        } else {
                            avatarUrl = null;
                        }
                    // updateRegistration swaps the observable watched in slot 0 for this one, so a
                    // replaced view model's old field stops reporting; a null observable leaves
                    // the slot empty.
                    updateRegistration(0, avatarUrl);
                        viewModelAvatarUrlData = (avatarUrl != null) ? avatarUrl.get() : null;
                } else {
                    viewModelAvatarUrlData = null;
                }
                if ((dirtyFlags & 0xc2L) != 0) {
                        ObservableField<String> description;
                        if (viewModel != null) {
                            description = viewModel.getDescription();
                        } else {
                            description = null;
                        }
                    updateRegistration(1, description);
                        viewModelDescriptionData = (description != null) ? description.get() : null;
                } else {
                    viewModelDescriptionData = null;
                }
                // The target user id and follow state share one block and mask 0xe4 (0x80 | 0x40 | 0x20 |
                // 0x4). A change to either re-reads both, because the button is set from the pair
                // together.
                if ((dirtyFlags & 0xe4L) != 0) {
                        ObservableField<String> buttonText;
                        ObservableInt followStatus;
                        if (viewModel != null) {
                            buttonText = viewModel.getUserId();
                            followStatus = viewModel.getFollowState();
                        } else {
                            buttonText = null;
                            followStatus = null;
                        }
                    updateRegistration(2, buttonText);
                    updateRegistration(5, followStatus);
                        viewModelButtonText = (buttonText != null) ? buttonText.get() : null;
                        // A missing view model or follow state binds as 0 here.
                        observableViewFollowStatus = (followStatus != null) ? followStatus.get() : 0;
                } else {
                    observableViewFollowStatus = 0;
                    viewModelButtonText = null;
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                        ObservableField<Map<String, String>> extras;
                        if (viewModel != null) {
                            extras = viewModel.getExtras();
                        } else {
                            extras = null;
                        }
                    updateRegistration(3, extras);
                        viewModelExtrasData = (extras != null) ? extras.get() : null;
                } else {
                    viewModelExtrasData = null;
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                        ObservableField<String> nickName;
                        if (viewModel != null) {
                            nickName = viewModel.getNickname();
                        } else {
                            nickName = null;
                        }
                    updateRegistration(4, nickName);
                        viewModelNickName = (nickName != null) ? nickName.get() : null;
                } else {
                    viewModelNickName = null;
                }
                // The relation listener is read without registration, so only 0xc0 (new view model
                // or full rebind) refreshes it.
                viewModelRelationListener = (dirtyFlags & 0xc0L) != 0 && viewModel != null ? viewModel.getRelationListener() : null;
        } else {
            // Nothing was dirty: these defaults are never applied, because every update below is
            // masked by bits that are all zero here.
            viewModelRelationListener = null;
            viewModelAvatarUrlData = null;
            viewModelDescriptionData = null;
            viewModelNickName = null;
            observableViewFollowStatus = 0;
            viewModelButtonText = null;
            viewModelExtrasData = null;
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.avatarView.setUrl(viewModelAvatarUrlData);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.nameView, viewModelNickName);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionView, viewModelDescriptionData);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // Listener, stats and bind are applied in this order on each full pass, since 0xc0
            // hits all three masks.
            LiveFollowButton.helper.setRelationListener(this.followButton, viewModelRelationListener);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            LiveFollowButton.helper.setStatInfoFor(this.followButton, viewModelExtrasData);
        }
        if ((dirtyFlags & 0xe4L) != 0) {
            // Example: with dirtyFlags 0x20 only this mask matches, so only the follow button is
            // rebound, with the user id and follow state re-read together.
            LiveFollowButton.helper.bind(this.followButton, viewModelButtonText, observableViewFollowStatus);
        }
    }

}
