/*
 * Declares the view holder for the profile drawer layout. It covers an app bar with cover, avatar
 * and title, a set of profile labels and containers, tabs with a view pager, and the
 * ProfileMeViewModel that a concrete subclass attaches through setViewModel. The class only stores
 * views and the model; the binding work belongs to the subclass implementing setViewModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.account.profile.me.ProfileMeViewModel;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.garrovan.business.account.profile.me.ProfileMeMenuMoreContainer;
import com.garrovan.business.store.StoreCardContainer;
import com.garrovan.widget.AvatarImageView;

/**
 * Unlike the other input and card bindings, no static inflate method is declared here.
 */
public abstract class MainDrawerBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final AvatarImageView avatar;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView title;

    @NonNull
    public final DrawerLayout drawer;

    @NonNull
    public final AvatarImageView fakeAvatar;
    @NonNull
    public final TextView fakeName;
    @NonNull
    public final TextView followersLabel;
    @NonNull
    public final TextView followingLabel;
    @NonNull
    public final TextView likesLabel;
    @NonNull
    public final TextView videosLabel;
    @NonNull
    public final ImageView menuIcon;
    @NonNull
    public final ImageView imgProfileBackground;
    @NonNull
    public final TextView bioLabel;
    @NonNull
    public final TextView locationLabel;
    @NonNull
    public final ProfileMeMenuMoreContainer menuContainer;
    @NonNull
    public final TextView tabTitle;
    @NonNull
    public final TextView tabSubtitle;
    @NonNull
    public final StoreCardContainer storeContainer;
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager viewPager;

    /**
     * This field is public and not final, so it can be read or overwritten directly. setViewModel
     * is abstract, so whether a call also updates this field depends on the implementing subclass.
     */
    public ProfileMeViewModel viewModel;

    /**
     * Subclasses must pass all 26 views in this exact order. Arguments of the same type, such as
     * the many TextViews, would otherwise land in the wrong fields without any compile error.
     */
    public MainDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar
        , AvatarImageView avatar
        , ImageView coverImage
        , CollapsingToolbarLayout header
        , CoordinatorLayout sidebar
        , TextView title
        , DrawerLayout drawer
        , AvatarImageView fakeAvatar
        , TextView fakeName
        , TextView followersLabel
        , TextView followingLabel
        , TextView likesLabel
        , TextView videosLabel
        , ImageView menuIcon
        , ImageView imgProfileBackground
        , TextView bioLabel
        , TextView locationLabel
        , View bioDivider
        , ProfileMeMenuMoreContainer menuContainer
        , TextView tabTitle
        , TextView tabSubtitle
        , StoreCardContainer storeContainer
        , FrameLayout content
        , TabLayout tabs
        , Toolbar toolbar
        , ViewPager viewPager) {
        // _localFieldCount is handed to ViewDataBinding to size its observable tracking before any
        // view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.avatar = avatar;
        this.coverImage = coverImage;
        this.title = title;
        this.drawer = drawer;
        this.fakeAvatar = fakeAvatar;
        this.fakeName = fakeName;
        this.followersLabel = followersLabel;
        this.followingLabel = followingLabel;
        this.likesLabel = likesLabel;
        this.videosLabel = videosLabel;
        this.menuIcon = menuIcon;
        this.imgProfileBackground = imgProfileBackground;
        this.bioLabel = bioLabel;
        this.locationLabel = locationLabel;
        this.menuContainer = menuContainer;
        this.tabTitle = tabTitle;
        this.tabSubtitle = tabSubtitle;
        this.storeContainer = storeContainer;
        this.tabs = tabs;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }
    public abstract void setViewModel(@Nullable ProfileMeViewModel viewModel);

}
