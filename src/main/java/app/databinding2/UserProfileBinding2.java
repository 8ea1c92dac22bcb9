/*
 * Binds a StoreViewModel to a user profile layout. It watches six model sources: the user,
 * follow-visibility, tip, follow-state and store-text LiveData, plus the store-entity
 * ObservableField. Each source owns local field id 0-5 and the dirty bit in the same position.
 * onFieldChange routes a change to an onChange method that sets that bit, setViewModel sets bit 6
 * and invalidateAll sets bit 7. executeBindings copies and clears the flags under the lock,
 * rereads only the sources whose bit or bits 6/7 are set, and updates only the views tied to those
 * bits.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.uc.alibuy.feedbase.model.ContentEntity;
import com.garrovan.business.account.interaction.FollowButton;
import com.garrovan.business.store.StoreCardContainer;
import com.garrovan.id.BR;
import com.garrovan.id.R;
import com.garrovan.model.entity.Interact;
import com.garrovan.model.entity.User;
import com.garrovan.widget.AvatarImageView;

import app.store.StoreViewModel;
import app.format.CountFormatter;
import app.util2.AppUtils;

public class UserProfileBinding2 extends StoreBindingBase {
    public final FrameLayout rootLayout;
    
    /**
     * Click listeners are created lazily in executeBindings and reused for the binding's lifetime;
     * only their viewModel field is replaced.
     */
    public FollowClickListener followListener;
    
    public ShareClickListener shareListener;
    
    public EditClickListener editListener;
    
    public MoreClickListener moreListener;
    
    public BackClickListener backListener;
    
    public static final ViewDataBinding.IncludedLayouts includes;
    
    public static final SparseIntArray viewsWithIds;
    
    // Bits 0-5 mark changed observables, bit 6 a new view model, bit 7 a full rebind.
    public long dirtyFlags;
    
    public UserProfileBinding2(DataBindingComponent component, View view) {
        // 26 slots; the ids in viewsWithIds cover slots 18-25, and mapBindings places the rest.
        this(component, view, ViewDataBinding.mapBindings(component, view, 26, includes, viewsWithIds));
    }
    
    // Maps the layout's views once and hands them to the base constructor.
    private UserProfileBinding2(DataBindingComponent component, View view, Object[] bindings) {
        // The 6 passed as the local field count reserves observer slots 0-5 for the sources
        // registered in executeBindings. Casts follow the base constructor's parameter order, not
        // slot order.
        super(component, view, 6, (AppBarLayout) bindings[19], (AvatarImageView) bindings[13], (CollapsingToolbarLayout) bindings[20],
                (CoordinatorLayout) bindings[18], (TextView) bindings[11], (AvatarImageView) bindings[15], (FollowButton) bindings[17],
                (TextView) bindings[16], (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[5], (FollowButton) bindings[4],
                (TextView) bindings[6], (ImageView) bindings[14], (ImageView) bindings[1], (TextView) bindings[9], (TextView) bindings[10],
                (View) bindings[23], (TextView) bindings[2], (TextView) bindings[3], (StoreCardContainer) bindings[12], (FrameLayout) bindings[22],
                (TabLayout) bindings[24], (Toolbar) bindings[21], (ViewPager) bindings[25]);
        // -1 marks every bit, but the invalidateAll below overwrites it with 128.
        this.dirtyFlags = -1;
        // The bound views' layout tags are cleared once mapping has used them.
        this.avatarView.setTag(null);
        this.nameView.setTag(null);
        this.fakeAvatar.setTag(null);
        this.fakeFollow.setTag(null);
        this.fakeName.setTag(null);
        this.postsCountView.setTag(null);
        this.likesCountView.setTag(null);
        this.bioView.setTag(null);
        this.unfollowButton.setTag(null);
        this.titleView.setTag(null);
        this.backgroundImage.setTag(null);
        this.moreIcon.setTag(null);
        this.locationView.setTag(null);
        this.websiteView.setTag(null);
        // Slot 0 is the root, stored here because the base constructor does not take it.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyView.setTag(null);
        this.tipView.setTag(null);
        this.cardContainer.setTag(null);
        // Tagging the root with this binding lets the data binding library find the binding again
        // from the view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared in one locked step, so a change arriving during the
        // rest of this method sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        StoreViewModel model = this.viewModel;
        FollowClickListener followClick;
        ShareClickListener shareClick;
        MoreClickListener moreClick;
        BackClickListener backClick;
        boolean valid;
        boolean hasDesc;
        String fansText;
        ContentEntity entity;
        String storeText;
        boolean hasTip;
        int genderVisibility;
        EditClickListener editClick;
        String avatar_url;
        String background_url;
        String name;
        String tip;
        Drawable genderDrawable;
        String followText;
        String likeText;
        String desc;
        int followVisibility;
        int followState;
        // Only bits 0-7 are ever set on the field, so this skips work only when nothing is
        // pending. Example: if only the tip changed, the flags are 0x4. The 0xc0, 0xc1, 0xc2, 0xc8
        // and 0xf0 tests all fail, and only the tip is read and the tipView updated.
        if ((0xffL & dirtyFlags) != 0L) {
            // Listeners are refreshed only for a new model (bit 6) or a full rebind (bit 7). With
            // a null model all five stay null, and the later block sets null listeners on the
            // views.
            if ((dirtyFlags & 0xc0L) != 0L && model != null) {
                followClick = this.followListener;
                if (followClick == null) {
                    followClick = new FollowClickListener();
                    this.followListener = followClick;
                }
                // Pointing the reused listener at the current model makes clicks go to whichever
                // model was bound last.
                followClick.viewModel = model;
                shareClick = this.shareListener;
                if (shareClick == null) {
                    shareClick = new ShareClickListener();
                    this.shareListener = shareClick;
                }
                shareClick.viewModel = model;
                editClick = this.editListener;
                if (editClick == null) {
                    editClick = new EditClickListener();
                    this.editListener = editClick;
                }
                editClick.viewModel = model;
                moreClick = this.moreListener;
                if (moreClick == null) {
                    moreClick = new MoreClickListener();
                    this.moreListener = moreClick;
                }
                moreClick.viewModel = model;
                backClick = this.backListener;
                if (backClick == null) {
                    backClick = new BackClickListener();
                    this.backListener = backClick;
                }
                backClick.viewModel = model;
            } else {
                followClick = null;
                shareClick = null;
                moreClick = null;
                backClick = null;
                editClick = null;
            }
            // 0xc1 covers bit 0 (the user changed) plus bits 6 and 7, so a new model or full
            // rebind also rereads the user.
            long userFlags = dirtyFlags & 0xc1L;
            if (userFlags != 0L) {
                LiveData userData;
                if (model != null) {
                    userData = model.getUser();
                } else {
                    userData = null;
                }
                // Moves observer slot 0 onto the current model's user LiveData, so later changes
                // to it call onChangeUser. With a null model, null is passed here.
                updateLiveDataRegistration(0, userData);
                User user;
                if (userData != null) {
                    user = (User) userData.getValue();
                } else {
                    user = null;
                }
                boolean male;
                boolean hasGender;
                Interact interact;
                // A null user, from a null model, LiveData or value, leaves every derived value at
                // null, false or zero.
                if (user != null) {
                    valid = user.isValid();
                    avatar_url = user.getAvatar_url();
                    male = user.isMale();
                    hasGender = user.getHasGender();
                    desc = user.getDesc();
                    background_url = user.getBackground_url();
                    name = user.getName();
                    interact = user.getInteract();
                } else {
                    interact = null;
                    valid = false;
                    avatar_url = null;
                    male = false;
                    hasGender = false;
                    desc = null;
                    background_url = null;
                    name = null;
                }
                if (userFlags != 0L) {
                    dirtyFlags |= valid ? 32768L : 16384L;
                }
                if ((dirtyFlags & 0xc1L) != 0L) {
                    dirtyFlags |= male ? 2048L : 1024L;
                }
                if ((dirtyFlags & 0xc1L) != 0L) {
                    dirtyFlags |= hasGender ? 8192L : 4096L;
                }
                // The drawable is looked up through backgroundImage's resources. A null user gives
                // male false and so ic_female, but hasGender is also false, so the view is GONE.
                genderDrawable = male ? ViewDataBinding.getDrawableFromResource(this.backgroundImage, R.drawable.ic_male)
                        : ViewDataBinding.getDrawableFromResource(this.backgroundImage, R.drawable.ic_female);
                genderVisibility = hasGender ? View.VISIBLE : View.GONE;
                // TextUtils.isEmpty is true for both null and a zero-length description, so either
                // hides nameView via hasDesc.
                boolean empty = TextUtils.isEmpty(desc);
                long fans_count;
                long like_count;
                long follow_count;
                // Missing interaction data formats as a count of 0 for fans, likes and follows.
                if (interact != null) {
                    fans_count = interact.getFans_count();
                    like_count = interact.getLike_count();
                    follow_count = interact.getFollow_count();
                } else {
                    fans_count = 0L;
                    like_count = 0L;
                    follow_count = 0L;
                }
                hasDesc = !empty;
                fansText = CountFormatter.format(fans_count);
                likeText = CountFormatter.format(like_count);
                followText = CountFormatter.format(follow_count);
            } else {
                genderDrawable = null;
                genderVisibility = 0;
                hasDesc = false;
                fansText = null;
                valid = false;
                avatar_url = null;
                likeText = null;
                followText = null;
                desc = null;
                background_url = null;
                name = null;
            }
            // 0xc2 is bit 1 (follow visibility) plus bits 6 and 7.
            long visibleFlags = dirtyFlags & 0xc2L;
            if (visibleFlags != 0L) {
                LiveData<Boolean> visibleData;
                if (model != null) {
                    visibleData = model.getFollowVisible();
                } else {
                    visibleData = null;
                }
                updateLiveDataRegistration(1, visibleData);
                // safeUnbox turns a null Boolean into false, so a missing value hides both follow
                // buttons.
                boolean showFollow = ViewDataBinding.safeUnbox(visibleData != null ? visibleData.getValue() : null);
                if (visibleFlags != 0L) {
                    dirtyFlags |= showFollow ? 512L : 256L;
                }
                followVisibility = showFollow ? View.VISIBLE : View.GONE;
            } else {
                followVisibility = 0;
            }
            // 0xc4 is bit 2 (tip) plus bits 6 and 7; an empty or null tip hides tipView.
            if ((dirtyFlags & 0xc4L) != 0L) {
                LiveData<String> tipData;
                if (model != null) {
                    tipData = model.getTip();
                } else {
                    tipData = null;
                }
                updateLiveDataRegistration(2, tipData);
                if (tipData != null) {
                    tip = tipData.getValue();
                } else {
                    tip = null;
                }
                hasTip = !TextUtils.isEmpty(tip);
            } else {
                tip = null;
                hasTip = false;
            }
            // 0xc8 is bit 3 (follow state) plus bits 6 and 7; a null LiveData or value gives state
            // 0.
            if ((dirtyFlags & 0xc8L) != 0L) {
                LiveData<Integer> stateData;
                if (model != null) {
                    stateData = model.getFollowState();
                } else {
                    stateData = null;
                }
                updateLiveDataRegistration(3, stateData);
                Integer state;
                if (stateData != null) {
                    state = stateData.getValue();
                } else {
                    state = null;
                }
                if (state != null) {
                    followState = state;
                } else {
                    followState = 0;
                }
            } else {
                followState = 0;
            }
            // Store text (bit 4) and store entity (bit 5) share the 0xf0 mask, so a change to
            // either rereads both and rebinds the card container with the pair.
            if ((dirtyFlags & 0xf0L) != 0L) {
                LiveData storeTextData;
                ObservableField<ContentEntity> entityField;
                if (model != null) {
                    storeTextData = model.getStoreText();
                    entityField = model.getStoreEntity();
                } else {
                    entityField = null;
                    storeTextData = null;
                }
                updateLiveDataRegistration(4, storeTextData);
                // updateRegistration is used instead of updateLiveDataRegistration because slot 5
                // holds an ObservableField.
                updateRegistration(5, entityField);
                storeText = storeTextData != null ? (String) storeTextData.getValue() : null;
                entity = entityField != null ? entityField.get() : null;
            } else {
                entity = null;
                storeText = null;
            }
        } else {
            // Reached only when no bit in the low byte is set, for example when executeBindings
            // runs with nothing pending; every value defaults and no view block below runs.
            editClick = null;
            avatar_url = null;
            name = null;
            followClick = null;
            shareClick = null;
            moreClick = null;
            backClick = null;
            followText = null;
            genderDrawable = null;
            hasDesc = false;
            likeText = null;
            genderVisibility = 0;
            fansText = null;
            desc = null;
            valid = false;
            background_url = null;
            followVisibility = 0;
            followState = 0;
            tip = null;
            hasTip = false;
            entity = null;
            storeText = null;
        }
        // Recomputed because the earlier userFlags is scoped to the if block; the bits OR-ed in
        // above lie outside 0xc1, so the value is the same.
        long userFlags = dirtyFlags & 0xc1L;
        if (userFlags != 0L) {
            // For an invalid or null user the description shown becomes empty text. hasDesc was
            // computed before this replacement, so nameView's visibility still follows the user's
            // own description.
            if (!valid) {
                desc = "";
            }
        } else {
            desc = null;
        }
        // Several views share one listener: postsCountView and likesCountView both call the
        // model's onFansClick, bioView and titleView call onFollowCountClick, and locationView and
        // websiteView call onLikeCountClick.
        if ((dirtyFlags & 0xc0L) != 0L) {
            AppUtils.setDebouncedClickListener(this.avatarView, followClick);
            AppUtils.setDebouncedClickListener(this.fakeFollow, shareClick);
            AppUtils.setDebouncedClickListener(this.postsCountView, editClick);
            AppUtils.setDebouncedClickListener(this.likesCountView, editClick);
            AppUtils.setDebouncedClickListener(this.bioView, backClick);
            AppUtils.setDebouncedClickListener(this.unfollowButton, shareClick);
            AppUtils.setDebouncedClickListener(this.titleView, backClick);
            AppUtils.setDebouncedClickListener(this.locationView, moreClick);
            AppUtils.setDebouncedClickListener(this.websiteView, moreClick);
        }
        // The views take values as written here, not by their field names: nameView shows desc,
        // postsCountView fans, bioView follows, locationView likes, and moreIcon loads the
        // background URL.
        if (userFlags != 0L) {
            this.avatarView.setUrl(avatar_url);
            TextViewBindingAdapter.setText(this.nameView, desc);
            AppUtils.setVisibleOrGone(this.nameView, hasDesc);
            this.fakeAvatar.setUrl(avatar_url);
            TextViewBindingAdapter.setText(this.fakeName, name);
            TextViewBindingAdapter.setText(this.postsCountView, fansText);
            TextViewBindingAdapter.setText(this.bioView, followText);
            this.backgroundImage.setImageDrawable(genderDrawable);
            this.backgroundImage.setVisibility(genderVisibility);
            AppUtils.loadImage(this.moreIcon, background_url, null, null, 0, null, false, null, null, 0.0F, 0.0F);
            TextViewBindingAdapter.setText(this.locationView, likeText);
            TextViewBindingAdapter.setText(this.emptyView, name);
        }

        // Both follow buttons share one visibility and, below, one state value, so they always
        // switch together.
        if ((dirtyFlags & 0xc2L) != 0L) {
            this.fakeFollow.setVisibility(followVisibility);
            this.unfollowButton.setVisibility(followVisibility);
        }

        if ((dirtyFlags & 0xc8L) != 0L) {
            this.fakeFollow.setState(followState);
            this.unfollowButton.setState(followState);
        }

        // Bit 7 alone is set only by invalidateAll, so the button's text size is applied on full
        // rebinds such as the one at construction, not on model or data changes.
        if ((dirtyFlags & 0x80L) != 0L) {
            FollowButton button = this.unfollowButton;
            button.setTextSize(button.getResources().getDimension(R.dimen.profile_info_follow_text_size));
        }

        if ((dirtyFlags & 0xc4L) != 0L) {
            TextViewBindingAdapter.setText(this.tipView, tip);
            AppUtils.setVisibleOrGone(this.tipView, hasTip);
        }

        if ((dirtyFlags & 0xf0L) != 0L) {
            StoreCardContainer container = this.cardContainer;
            // The companion's bindEntity gets the entity and text as read, which may be null when
            // the model or a source is missing.
            StoreCardContainer.Companion.bindEntity(container, entity, storeText);
        }
    }
    
    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean handled = true;
        // Only the viewModel variable is accepted; any other id returns false. A value that is not
        // a StoreViewModel fails the cast.
        if(BR.viewModel == variableId) {
            this.setViewModel((StoreViewModel) value);
        }
        else {
            handled = false;
        }

        return handled;
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0-5 match the slots registered in executeBindings; each routes to the
        // onChange method that sets the same-numbered dirty bit. Unknown ids return false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        if (localFieldId != 4) {
                            if (localFieldId != 5) {
                                return false;
                            }
                            ObservableField entityField = (ObservableField) object;
                            return this.onChangeStoreEntity(fieldId);
                        }
                        LiveData storeTextData = (LiveData) object;
                        return this.onChangeStoreText(fieldId);
                    }
                    LiveData stateData = (LiveData) object;
                    return this.onChangeFollowState(fieldId);
                }
                LiveData tipData = (LiveData) object;
                return this.onChangeTip(fieldId);
            }
            LiveData visibleData = (LiveData) object;
            return this.onChangeFollowVisible(fieldId);
        }
        LiveData userData = (LiveData) object;
        return this.onChangeUser(fieldId);
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.dirtyFlags != 0) {
                return true;
            }

            return false;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment replaces any pending observable bits, but bit 7 is in every source mask,
            // so executeBindings rereads every source anyway.
            this.dirtyFlags = 128;
        }

        this.requestRebind();
    }
    
    @Override
    public void setViewModel(StoreViewModel viewModel) {
        // The model is stored before bit 6 is set, so the rebind reads the new model. Bit 6 is in
        // every mask except 0x80, so all six sources are re-registered against it.
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 64;
        }

        // The property change notice goes out before requestRebind schedules executeBindings.
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    
    public final boolean onChangeStoreText(int fieldId) {
        boolean changed;
        // Field id 0 means the observed value itself changed; any other property id is ignored and
        // reported as no change. This check is shared by all six onChange methods.
        if(fieldId != 0) {
            changed = false;
        }
        else {
            synchronized(this) {
                // 0x10 is bit 4; onChangeStoreEntity sets bit 5 (32), and both fall under the 0xf0
                // mask.
                this.dirtyFlags |= 0x10;
            }

            changed = true;
        }

        return changed;
    }
    
    public final boolean onChangeFollowState(int fieldId) {
        boolean changed;
        if(fieldId != 0) {
            changed = false;
        }
        else {
            synchronized(this) {
                this.dirtyFlags |= 8;
            }

            changed = true;
        }

        return changed;
    }
    
    public final boolean onChangeTip(int fieldId) {
        boolean changed;
        if(fieldId != 0) {
            changed = false;
        }
        else {
            synchronized(this) {
                this.dirtyFlags |= 4;
            }

            changed = true;
        }

        return changed;
    }
    
    public final boolean onChangeUser(int fieldId) {
        boolean changed;
        if(fieldId != 0) {
            changed = false;
        }
        else {
            synchronized(this) {
                // Bit 1 here is value 1, i.e. bit 0, the user source; onChangeFollowVisible uses
                // 2, onChangeTip 4 and onChangeFollowState 8.
                this.dirtyFlags |= 1;
            }

            changed = true;
        }

        return changed;
    }
    
    public final boolean onChangeFollowVisible(int fieldId) {
        boolean changed;
        if(fieldId != 0) {
            changed = false;
        }
        else {
            synchronized(this) {
                this.dirtyFlags |= 2;
            }

            changed = true;
        }

        return changed;
    }
    
    public final boolean onChangeStoreEntity(int fieldId) {
        boolean changed;
        if(fieldId != 0) {
            changed = false;
        }
        else {
            synchronized(this) {
                this.dirtyFlags |= 32;
            }

            changed = true;
        }

        return changed;
    }
    
    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Slots 18-25 are located through these ids; slots 0-17 have no entry in this table.
        UserProfileBinding2.viewsWithIds.put(R.id.contentLayout, 18);
        UserProfileBinding2.viewsWithIds.put(R.id.app_bar_layout, 19);
        UserProfileBinding2.viewsWithIds.put(R.id.collapsing_toolbar_layout, 20);
        UserProfileBinding2.viewsWithIds.put(R.id.toolbar, 21);
        UserProfileBinding2.viewsWithIds.put(R.id.tab_layout, 22);
        UserProfileBinding2.viewsWithIds.put(R.id.line, 23);
        UserProfileBinding2.viewsWithIds.put(R.id.tabs, 24);
        UserProfileBinding2.viewsWithIds.put(R.id.view_pager, 25);
    }
    
    /**
     * Each listener class forwards a click to one StoreViewModel method on the model that
     * executeBindings assigned last; the class name and the method called differ, as here, where a
     * back click calls onFollowCountClick.
     */
    public static class BackClickListener implements View.OnClickListener {
        public StoreViewModel viewModel;
        
        @Override
        public void onClick(View view) {
            this.viewModel.onFollowCountClick(view);
        }
    }


    public static class EditClickListener implements View.OnClickListener {
        public StoreViewModel viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.onFansClick(view);
        }
    }

    public static class FollowClickListener implements View.OnClickListener {
        public StoreViewModel viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.onAvatarClick(view);
        }
    }

    public static class MoreClickListener implements View.OnClickListener {
        public StoreViewModel viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.onLikeCountClick(view);
        }
    }

    public static class ShareClickListener implements View.OnClickListener {
        public StoreViewModel viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.onFollowClick(view);
        }
    }

}
