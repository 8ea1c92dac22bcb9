/*
 * Abstract binding for the user profile screen. The constructor receives the layout's resolved
 * views and exposes twelve of them as public final fields: appBar, avatar, contentView,
 * fakeFollow, fakeTitle, followButtonSecondary, the follower, following, like and work count
 * views, toolbar and viewPager. A public TopicViewModel field is held alongside them, and
 * subclasses apply the model through setViewModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garrovan.business.account.interaction.FollowButton;
import com.garrovan.widget.ReadMoreTextView;

import app.topic.TopicViewModel;

public abstract class UserProfileBinding extends ViewDataBinding {

    public final AppBarLayout appBar;

    public final ImageView avatar;

    public final ReadMoreTextView contentView;

    public final FollowButton fakeFollow;

    public final TextView fakeTitle;

    public final FollowButton followButtonSecondary;

    public final TextView followerCount;

    public final TextView followingCount;

    public final TextView likeCount;

    public final Toolbar toolbar;

    public final TextView workCount;

    public final ViewPager viewPager;

    public TopicViewModel viewModel;

  /**
   * Several parameters share a type, such as the TextView counts and the two FollowButtons. A
   * caller that swaps two of them still compiles but wires the wrong views.
   */
  public UserProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView avatar, View collapseContainer,
      CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinatorLayout,
      View divider, ReadMoreTextView contentView, View followButtonProxy,
      FollowButton fakeFollow, TextView fakeTitle,
      FollowButton followButtonSecondary, TextView followerCount, TextView followingCount,
      TextView likeCountDescText, ConstraintLayout maskContainer, TextView likeCount, Toolbar
      toolbar, ImageView toolbarAvatar, TextView workCount,
      ViewPager viewPager, TextView workCountDescText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.avatar = avatar;
    this.contentView = contentView;
    this.fakeFollow = fakeFollow;
    this.fakeTitle = fakeTitle;
    this.followButtonSecondary = followButtonSecondary;
    this.followerCount = followerCount;
    this.followingCount = followingCount;
    this.likeCount = likeCount;
    this.toolbar = toolbar;
    this.workCount = workCount;
    this.viewPager = viewPager;
  }

  /**
   * Concrete subclasses implement this to take the TopicViewModel; nothing in this class applies
   * it.
   */
  public abstract void setViewModel(TopicViewModel viewModel);

}
