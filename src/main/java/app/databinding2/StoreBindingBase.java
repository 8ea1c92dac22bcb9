/*
 * Abstract data-binding base for a store profile screen. It keeps the layout's app bar, avatar,
 * name, follow, count, bio, link, card, tab and pager views as final fields, plus a public
 * StoreViewModel that subclasses set in setViewModel. The constructor takes every view from the
 * subclass in a fixed order.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.store.StoreViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.garrovan.business.account.interaction.FollowButton;
import com.garrovan.business.store.StoreCardContainer;
import com.garrovan.widget.AvatarImageView;

public abstract class StoreBindingBase extends ViewDataBinding {
    public final AppBarLayout appBarLayout;
    public final AvatarImageView avatarView;
    public final TextView nameView;
    public final AvatarImageView fakeAvatar;
    public final FollowButton fakeFollow;
    public final TextView fakeName;
    public final TextView postsCountView;
    public final TextView likesCountView;
    public final TextView bioView;
    public final FollowButton unfollowButton;
    public final TextView titleView;
    public final ImageView backgroundImage;
    public final ImageView moreIcon;
    public final TextView locationView;
    public final TextView websiteView;
    public final TextView emptyView;
    public final TextView tipView;
    public final StoreCardContainer cardContainer;
    public final TabLayout tabLayout;
    public final Toolbar toolbar;
    public final ViewPager viewPager;
    /**
     * Public and not final, so callers can read it directly; subclasses assign it through their
     * setViewModel.
     */
    public StoreViewModel viewModel;

    /**
     * Twenty-five views follow bindingComponent, root and localFieldCount, all passed by position.
     * Many share a type: ten TextViews, two FollowButtons, two AvatarImageViews and two
     * ImageViews. A subclass must keep this exact order, or views land in the wrong fields with no
     * compile error.
     */
    public StoreBindingBase(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBarLayout, AvatarImageView avatarView, CollapsingToolbarLayout collapsingToolbarLayout, CoordinatorLayout coordinatorLayout, TextView nameView, AvatarImageView fakeAvatar, FollowButton fakeFollow, TextView fakeName, TextView postsCountView, TextView likesCountView, TextView bioView, FollowButton unfollowButton, TextView titleView, ImageView backgroundImage, ImageView moreIcon, TextView locationView, TextView websiteView, View dividerView, TextView emptyView, TextView tipView, StoreCardContainer cardContainer, FrameLayout headerContainer, TabLayout tabLayout, Toolbar toolbar, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.fakeAvatar = fakeAvatar;
        this.fakeFollow = fakeFollow;
        this.fakeName = fakeName;
        this.postsCountView = postsCountView;
        this.likesCountView = likesCountView;
        this.bioView = bioView;
        this.unfollowButton = unfollowButton;
        this.titleView = titleView;
        this.backgroundImage = backgroundImage;
        this.moreIcon = moreIcon;
        this.locationView = locationView;
        this.websiteView = websiteView;
        this.emptyView = emptyView;
        this.tipView = tipView;
        this.cardContainer = cardContainer;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(StoreViewModel viewModel);
}
