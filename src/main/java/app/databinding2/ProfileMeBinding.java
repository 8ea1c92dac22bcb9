/*
 * Binds a ProfileMeViewModel to the profile screen's drawer layout, turning the view model's user,
 * subtitle and store data into text, images, visibility and click listeners on views the
 * superclass holds. Each observable source sits in one of four slots. A change in a slot arrives
 * in onFieldChange, which sets one bit of mDirtyFlags, and setViewModel and invalidateAll set
 * their own bits. executeBindings takes and clears those bits under the lock and refreshes only
 * the view groups whose masks overlap them. Click handling goes through six small holder classes
 * that are created once and then pointed at the current view model.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.uc.alibuy.feedbase.model.ContentEntity;
import com.garrovan.business.store.StoreCardContainer;
import com.garrovan.model.entity.Interact;
import com.garrovan.model.entity.User;
import com.garrovan.widget.AvatarImageView;

import app.account.profile.me.ProfileMeViewModel;
import app.format.CountFormatter;
import app.util2.AppUtils;
import com.garrovan.id.BR;

public class ProfileMeBinding extends MainDrawerBinding {

    /**
     * No included layouts are bound, so mapBindings receives null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that have no binding expression to slots 17 to 26 of the bindings array;
     * slots 0 to 16 hold the views with expressions, slot 0 being the drawer layout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.garrovan.id.R.id.contentLayout, 17);
        sViewsWithIds.put(com.garrovan.id.R.id.app_bar_layout, 18);
        sViewsWithIds.put(com.garrovan.id.R.id.collapsing_toolbar_layout, 19);
        sViewsWithIds.put(com.garrovan.id.R.id.toolbar, 20);
        sViewsWithIds.put(com.garrovan.id.R.id.btn_menu_more, 21);
        sViewsWithIds.put(com.garrovan.id.R.id.tab_layout, 22);
        sViewsWithIds.put(com.garrovan.id.R.id.line, 23);
        sViewsWithIds.put(com.garrovan.id.R.id.tabs, 24);
        sViewsWithIds.put(com.garrovan.id.R.id.view_pager, 25);
        sViewsWithIds.put(com.garrovan.id.R.id.menu_container, 26);
    }
    // views
    public final Button mButton;
    // OnClickListener
    public OnClickListenerImpl mListenerA;
    /**
     * Each cached listener is built the first time executeBindings needs it and is reused
     * afterwards, with only its view model reference swapped.
     */
    public OnClickListenerImpl1 mListenerB;
    public OnClickListenerImpl2 mListenerC;
    public OnClickListenerImpl3 mListenerD;
    public OnClickListenerImpl4 mListenerE;
    public OnClickListenerImpl5 mListenerF;

    public ProfileMeBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings gets 27 slots: the highest index used, 26, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ProfileMeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 tells the base class how many observable slots exist, matching ids 0 to 3 in
        // onFieldChange; the casts decide which slot becomes which superclass view, so any slot
        // change in the layout must be mirrored here.
        super(bindingComponent, root, 4
            , (com.google.android.material.appbar.AppBarLayout) bindings[18]
            , (AvatarImageView) bindings[13]
            , (android.widget.ImageView) bindings[21]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[19]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (AvatarImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[23]
            , (com.garrovan.business.account.profile.me.ProfileMeMenuMoreContainer) bindings[26]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.garrovan.business.store.StoreCardContainer) bindings[12]
            , (android.widget.FrameLayout) bindings[22]
            , (com.google.android.material.tabs.TabLayout) bindings[24]
            , (androidx.appcompat.widget.Toolbar) bindings[20]
            , (androidx.viewpager.widget.ViewPager) bindings[25]
            );
        // Clearing each bound view's tag drops the marker that mapBindings read to locate it.
        this.avatar.setTag(null);
        this.title.setTag(null);
        this.drawer.setTag(null);
        this.fakeAvatar.setTag(null);
        this.fakeName.setTag(null);
        this.followersLabel.setTag(null);
        this.followingLabel.setTag(null);
        this.likesLabel.setTag(null);
        this.videosLabel.setTag(null);
        this.menuIcon.setTag(null);
        this.imgProfileBackground.setTag(null);
        this.bioLabel.setTag(null);
        this.locationLabel.setTag(null);
        // mButton is the one bound view held by this class rather than by the superclass.
        this.mButton = (Button) bindings[4];
        this.mButton.setTag(null);
        this.tabTitle.setTag(null);
        this.tabSubtitle.setTag(null);
        this.storeContainer.setTag(null);
        // Stores this binding on the root view under the library's dataBinding key, so the binding
        // can be looked up from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Marks everything dirty and requests the first bind; see invalidateAll.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than OR-ing into them, with bit 0x20, which is in
                // every mask executeBindings tests (0x3f, 0x30, 0x31, 0x32, 0x3c), so the next
                // pass refreshes all views and re-registers every source.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked, since it holds no included bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 8 is the id of the viewModel variable
        if (BR.viewModel == variableId) {
            // The cast throws ClassCastException if another type is passed under this id.
            setViewModel((ProfileMeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(ProfileMeViewModel ViewModel) {
        // The field is written outside the lock; only the dirty bit is guarded.
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 appears in the listener, user, subtitle and store masks, so a new view
            // model refreshes all of them and re-registers their sources.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration or updateRegistration in
        // executeBindings; returning true tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeUser(fieldId);
            case 1 :
                return onChangeViewModelTitle(fieldId);
            case 2 :
                return onChangeViewModelCounter(fieldId);
            case 3 :
                return onChangeViewModelEntity(fieldId);
        }
        return false;
    }
    // field id 0 means that the whole object changed
    public final boolean onChangeUser(int fieldId) {
        // Only field id 0, a whole-object change, marks the user group dirty; any other id returns
        // false and triggers nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds the subtitle LiveData; its bit 0x2 drives the tabSubtitle text.
     */
    public final boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 holds the store title LiveData; bit 0x4 refreshes the store card.
     */
    public final boolean onChangeViewModelCounter(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 holds the store entity ObservableField; bit 0x8 also refreshes the store card.
     */
    public final boolean onChangeViewModelEntity(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes that arrive during the pass set fresh bits
        // and schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass uses one view model even if setViewModel runs meanwhile.
        ProfileMeViewModel viewModel = this.viewModel;
        OnClickListenerImpl viewModelFA = null;
        OnClickListenerImpl1 viewModelFB = null;
        OnClickListenerImpl2 viewModelFC = null;
        OnClickListenerImpl3 viewModelFD = null;
        OnClickListenerImpl4 viewModelFE = null;
        OnClickListenerImpl5 viewModelFF = null;
        // The defaults below are what the views receive when the view model, user or interact data
        // is null.
        boolean userValueIsValid = false;
        String userValueDesc = null;
        String userValueAvatarUrl = null;
        String userValueBackgroundUrl = null;
        String userValueName = null;
        Drawable userValueGenderIcon = null;
        int userValueGenderVisibility = 0;
        boolean userValueDescIsNotEmpty = false;
        String userValueInteractFansCountText = null;
        String userValueInteractLikeCountText = null;
        String userValueInteractFollowCountText = null;
        String viewModelSubtitleValue = null;
        String viewModelStoreTitleValue = null;
        ContentEntity viewModelStoreEntityValue = null;

        // 0x3f covers bits 0 to 5, every source bit; if none is set, no value is computed and no
        // view is touched.
        if ((dirtyFlags & 0x3fL) != 0) {

            // Listeners are refreshed only on the view model or invalidate bit, and only for a
            // non-null view model; otherwise the locals stay null and null is passed as each
            // view's listener below.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                // Each listener object is made on first use, cached in its field, then pointed at
                // the current view model, so rebinds reuse the same instances.
                viewModelFA = mListenerA;
                if (viewModelFA == null) {
                    viewModelFA = new OnClickListenerImpl();
                    mListenerA = viewModelFA;
                }
                viewModelFA.value = viewModel;
                viewModelFD = mListenerD;
                if (viewModelFD == null) {
                    viewModelFD = new OnClickListenerImpl3();
                    mListenerD = viewModelFD;
                }
                viewModelFD.value = viewModel;
                viewModelFF = mListenerF;
                if (viewModelFF == null) {
                    viewModelFF = new OnClickListenerImpl5();
                    mListenerF = viewModelFF;
                }
                viewModelFF.value = viewModel;
                viewModelFB = mListenerB;
                if (viewModelFB == null) {
                    viewModelFB = new OnClickListenerImpl1();
                    mListenerB = viewModelFB;
                }
                viewModelFB.value = viewModel;
                viewModelFC = mListenerC;
                if (viewModelFC == null) {
                    viewModelFC = new OnClickListenerImpl2();
                    mListenerC = viewModelFC;
                }
                viewModelFC.value = viewModel;
                viewModelFE = mListenerE;
                if (viewModelFE == null) {
                    viewModelFE = new OnClickListenerImpl4();
                    mListenerE = viewModelFE;
                }
                viewModelFE.value = viewModel;
            }

                // 0x31 means the user slot, the view model bit or the invalidate bit.
                if ((dirtyFlags & 0x31L) != 0) {
                    LiveData<User> user = null;
                    if (viewModel != null) {
                        // read viewModel.getUser()
                        user = viewModel.getUser();
                    }
                    // Registering slot 0 routes later user changes back through onFieldChange as
                    // id 0; a null LiveData is passed as is when there is no view model.
                    updateLiveDataRegistration(0, user);
                    User userValue = null;
                    if (user != null) {
                        // read user.getValue()
                        userValue = user.getValue();
                    }
                    boolean userValueIsMale = false;
                    boolean userValueHasGender = false;
                    Interact userValueInteract = null;
                    // With no user value every field keeps its default: not valid, not male, no
                    // gender, null strings and a null interact.
                    if (userValue != null) {
                        userValueIsValid = userValue.isValid();
                        userValueAvatarUrl = userValue.getAvatar_url();
                        userValueIsMale = userValue.isMale();
                        userValueHasGender = userValue.getHasGender();
                        userValueDesc = userValue.getDesc();
                        userValueBackgroundUrl = userValue.getBackground_url();
                        userValueName = userValue.getName();
                        userValueInteract = userValue.getInteract();
                    }


                    if((dirtyFlags & 0x31L) != 0) {
                        if(userValueIsValid) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    if((dirtyFlags & 0x31L) != 0) {
                        if(userValueIsMale) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                    if((dirtyFlags & 0x31L) != 0) {
                        if(userValueHasGender) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }

                    // read user.isMale() ? @drawable/ic_male : @drawable/ic_female
                    userValueGenderIcon = getDrawableFromResource(menuIcon, userValueIsMale ? com.garrovan.id.R.drawable.ic_male : com.garrovan.id.R.drawable.ic_female);
                    // read user.getHasGender() ? View.VISIBLE : View.GONE
                    userValueGenderVisibility = (userValueHasGender) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // A null user still produces values from the defaults: isMale false picks
                    // ic_female, and hasGender false gives GONE, so menuIcon is hidden.
                    // TextUtils.isEmpty treats null and "" alike.
                    boolean userValueDescIsEmpty = TextUtils.isEmpty(userValueDesc);

                    long userValueInteractFansCount = 0;
                    long userValueInteractLikeCount = 0;
                    long userValueInteractFollowCount = 0;
                        // A missing interact leaves all three counts at 0, and those zeros are
                        // still formatted and shown.
                        if (userValueInteract != null) {
                            userValueInteractFansCount = userValueInteract.getFans_count();
                            userValueInteractLikeCount = userValueInteract.getLike_count();
                            userValueInteractFollowCount = userValueInteract.getFollow_count();
                        }

                    // Example: desc "hi" gives descIsNotEmpty true; a null desc gives false.
                    userValueDescIsNotEmpty = !userValueDescIsEmpty;
                    // As wired below, the fans count feeds followersLabel, the follow count feeds
                    // likesLabel and the like count feeds bioLabel.
                    userValueInteractFansCountText = CountFormatter.format(userValueInteractFansCount);
                    userValueInteractLikeCountText = CountFormatter.format(userValueInteractLikeCount);
                    userValueInteractFollowCountText = CountFormatter.format(userValueInteractFollowCount);
                }


                // 0x32 means the subtitle slot, the view model bit or the invalidate bit.
                if ((dirtyFlags & 0x32L) != 0) {
                    LiveData<String> viewModelSubtitle = null;
                    if (viewModel != null) {
                        // read viewModel.getSubtitle()
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
                    // Slot 1 tracks the subtitle LiveData; while it holds no value, null text
                    // reaches tabSubtitle.
                    updateLiveDataRegistration(1, viewModelSubtitle);
                    if (viewModelSubtitle != null) {
                        viewModelSubtitleValue = viewModelSubtitle.getValue();
                    }
                }


                // 0x3c joins the store title and store entity bits with the view model and
                // invalidate bits, because both values go into one store card call.
                if ((dirtyFlags & 0x3cL) != 0) {
                    LiveData<String> viewModelStoreTitle = null;
                    ObservableField<ContentEntity> viewModelStoreEntity = null;
                    if (viewModel != null) {
                        // read viewModel.getStoreTitle() and viewModel.getStoreEntity()
                        viewModelStoreTitle = viewModel.getStoreTitle();
                        viewModelStoreEntity = viewModel.getStoreEntity();
                    }
                    // The title is a LiveData and the entity an ObservableField, so each uses its
                    // own registration method, in slots 2 and 3.
                    updateLiveDataRegistration(2, viewModelStoreTitle);
                    updateRegistration(3, viewModelStoreEntity);
                    if (viewModelStoreTitle != null) {
                        viewModelStoreTitleValue = viewModelStoreTitle.getValue();
                    }
                    if (viewModelStoreEntity != null) {
                        viewModelStoreEntityValue = viewModelStoreEntity.get();
                    }
                }
            }

        String userValueIsValidUserValueDesc = null;
        // Example: isValid false with desc "hi" gives "", and isValid true gives "hi"; the
        // visibility set below comes from descIsNotEmpty alone, which does not look at isValid.
        if ((dirtyFlags & 0x31L) != 0) {
            // read user.isValid() ? user.getDesc() : ""
            userValueIsValidUserValueDesc = ((userValueIsValid) ? (userValueDesc) : (""));
        }
        // Three pairs of views share one listener each: followers and following, likes and videos,
        // bio and location.
        if ((dirtyFlags & 0x30L) != 0) {
            AppUtils.setDebouncedClickListener(this.avatar, viewModelFA);
            AppUtils.setDebouncedClickListener(this.followersLabel, viewModelFD);
            AppUtils.setDebouncedClickListener(this.followingLabel, viewModelFD);
            AppUtils.setDebouncedClickListener(this.likesLabel, viewModelFE);
            AppUtils.setDebouncedClickListener(this.videosLabel, viewModelFE);
            AppUtils.setDebouncedClickListener(this.imgProfileBackground, viewModelFB);
            AppUtils.setDebouncedClickListener(this.bioLabel, viewModelFF);
            AppUtils.setDebouncedClickListener(this.locationLabel, viewModelFF);
            AppUtils.setDebouncedClickListener(this.mButton, viewModelFC);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The same avatar URL goes to both avatar and fakeAvatar, and userValueName goes to
            // both fakeName and tabTitle.
            avatar.setUrl(userValueAvatarUrl);
            TextViewBindingAdapter.setText(title, userValueIsValidUserValueDesc);
            AppUtils.setVisibleOrGone(this.title, userValueDescIsNotEmpty);
            fakeAvatar.setUrl(userValueAvatarUrl);
            TextViewBindingAdapter.setText(fakeName, userValueName);
            TextViewBindingAdapter.setText(this.followersLabel, userValueInteractFansCountText);
            TextViewBindingAdapter.setText(this.likesLabel, userValueInteractFollowCountText);
            this.menuIcon.setImageDrawable(userValueGenderIcon);
            this.menuIcon.setVisibility(userValueGenderVisibility);
            // Only the background URL varies here; every other loadImage argument is a fixed null,
            // zero or false.
            AppUtils.loadImage(this.imgProfileBackground, userValueBackgroundUrl, null, null, 0, null, false, null, null, 0.0F, 0.0F);
            TextViewBindingAdapter.setText(bioLabel, userValueInteractLikeCountText);
            TextViewBindingAdapter.setText(tabTitle, userValueName);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(tabSubtitle, viewModelSubtitleValue);
        }
        if ((dirtyFlags & 0x3cL) != 0) {
            // Store entity and title are passed together; either may be null when the view model
            // or its values are missing.
            StoreCardContainer.Companion.bindEntity(storeContainer, viewModelStoreEntityValue, viewModelStoreTitleValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Set by executeBindings before the listener is handed to avatar.
         */
        public ProfileMeViewModel value;
        @Override
        public void onClick(View arg0) {
            // A listener is built and given its value only under a non-null view model, and null
            // is passed otherwise, so an attached listener has a value.
            this.value.onAvatarClick(arg0);
        }
    }
    /**
     * Attached to imgProfileBackground; forwards the clicked view to onShareIconClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public ProfileMeViewModel value;
        @Override
        public void onClick(View arg0) {
            this.value.onShareIconClick(arg0);
        }
    }
    /**
     * Attached to mButton; forwards the clicked view to onButtonClick.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public ProfileMeViewModel value;
        @Override
        public void onClick(View arg0) {
            this.value.onButtonClick(arg0);
        }
    }
    /**
     * Shared by followersLabel and followingLabel.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        public ProfileMeViewModel value;
        @Override
        public void onClick(View arg0) {
            this.value.onFollowersClick(arg0);
        }
    }
    /**
     * Shared by likesLabel and videosLabel.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        public ProfileMeViewModel value;
        @Override
        public void onClick(View arg0) {
            this.value.onLikesClick(arg0);
        }
    }
    /**
     * Shared by bioLabel and locationLabel.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        public ProfileMeViewModel value;
        @Override
        public void onClick(View arg0) {
            this.value.onBioClick(arg0);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getUser()
        flag 1 (0x2L): viewModel.getSubtitle()
        flag 2 (0x4L): viewModel.getStoreTitle()
        flag 3 (0x8L): viewModel.getStoreEntity()
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): user.isMale() ? @drawable/ic_male : @drawable/ic_female
        flag 7 (0x80L): user.isMale() ? @drawable/ic_male : @drawable/ic_female
        flag 8 (0x100L): user.getHasGender() ? View.VISIBLE : View.GONE
        flag 9 (0x200L): user.getHasGender() ? View.VISIBLE : View.GONE
        flag 10 (0x400L): user.isValid() ? user.getDesc() : ""
        flag 11 (0x800L): user.isValid() ? user.getDesc() : ""
    flag mapping end*/
}
