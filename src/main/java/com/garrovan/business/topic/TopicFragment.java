/*
 * Shows a topic page. onCreate restores the topic id, onCreateView inflates the data-bound layout,
 * and onViewCreated loads the topic and fades the toolbar as the header collapses. loadTopic binds
 * TopicViewModel, resets the UGC view model and fills a one-page ViewPager with a
 * TopicListFragment whose feed URL carries the topic id. Both view models come from ViewModelLazy
 * delegates scoped to this fragment's own store. Every view step reads the shared binding field,
 * so onCreateView must run before onViewCreated or loadTopic. Otherwise an uninitialized-property
 * exception naming mBinding is thrown.
 */
package com.garrovan.business.topic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.platform.stat.spm.SpmConfig;
import app.common.ui.statusbar.ImmersiveStatusBar;
import com.tordania.framework.fragment.BaseFragment;
import app.feed.tabs.FeedConfig;
import feed.card.matcher.CompositeCardMatcher;
import feed.model.PageStatInfo;
import com.google.android.material.appbar.AppBarLayout;
import app.feed.card.TopicCardMatcher;
import com.garrovan.business.common.ui.TopicItemDecoration;
import com.garrovan.business.account.profile.ProfilePagerAdapter;
import feed.config.FeedCardRegistry;
import com.garrovan.business.ugc.publish.UgcPageViewModel;
import app.databinding2.UserProfileBinding;
import com.garrovan.id.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.lifecycle.ViewModelLazy;
import app.topic.TopicViewModel;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;


/**
 * Registered with ARouter under this path, so the page can be looked up by it instead of by class.
 */
@Route(path = "/topic/home")
public final class TopicFragment extends BaseFragment {
   /**
    * Kotlin property references for the two lazy view models, in the order mViewModel, mUgcVM,
    * filled by the static block.
    */
   public static final KProperty[] PROPERTIES;
   /**
    * Stays null until assigned; clearViewCache tolerates that and only clears an existing map.
    */
   public HashMap viewCache;
   /**
    * Built in the constructor. The first getValue, in onCreateView, creates or fetches the
    * TopicViewModel from this fragment's store, and later calls return that same instance.
    */
   public final Lazy viewModel$delegate;
   /**
    * Null until onCreateView inflates the layout; every reader checks it and throws rather than
    * returning null.
    */
   public UserProfileBinding binding;
   /**
    * Resolved lazily like the topic view model, first in loadTopic.
    */
   public final Lazy ugcViewModel$delegate;
   /**
    * After onCreate this is never null (missing ids become ""); loadTopic may replace it and
    * onSaveInstanceState persists it.
    */
   public String topicId;

   /**
    * Static accessor for the offset listener, which reads the binding on every scroll callback and
    * throws if the binding was never set.
    */
   public static final UserProfileBinding getBinding(TopicFragment fragment) {
      UserProfileBinding topicBinding = fragment.binding;
      if (topicBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
         throw null;
      }

      return topicBinding;
   }

   @Override
   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   /**
    * True when contentView's length() is zero; callable only after onCreateView has set the
    * binding.
    */
   public final boolean isFeedEmpty() {
      UserProfileBinding topicBinding = this.binding;
      if (topicBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
         throw null;
      }

      return topicBinding.contentView.length() == 0;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      String id;
      // Saved state wins over arguments because loadTopic may have changed the id since the
      // fragment was created. A missing key or missing bundle yields "", never null.
      if (savedInstanceState != null) {
         String savedId = savedInstanceState.getString("tid");
         id = savedId != null ? savedId : "";
      } else {
         Bundle arguments = this.getArguments();
         if (arguments != null) {
            String argumentId = arguments.getString("tid");
            id = argumentId != null ? argumentId : "";
         } else {
            id = "";
         }
      }

      this.topicId = id;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (inflater == null) {
         Intrinsics.checkNotNullParameter(null, "inflater");
         throw null;
      } else {
         // attachToRoot is false because the fragment manager attaches the returned root view
         // itself.
         ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_topic, container, false);
         Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…_topic, container, false)");
         this.binding = (UserProfileBinding)inflated;
         UserProfileBinding topicBinding = this.binding;
         if (topicBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
         }

         // This getValue triggers creation of the TopicViewModel, so the view model exists before
         // any view callback runs.
         topicBinding.setViewModel((TopicViewModel)this.viewModel$delegate.getValue());
         topicBinding = this.binding;
         if (topicBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
         }

         // Makes LiveData expressions in the layout follow this fragment's lifecycle instead of
         // staying inactive.
         topicBinding.setLifecycleOwner(this);
         topicBinding = this.binding;
         if (topicBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
         }

         // The status-bar calls run only on API 23 and above; older devices keep the default
         // status bar and toolbar placement.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ImmersiveStatusBar.StatusBarController controller = ImmersiveStatusBar.controller;
            FragmentActivity activity = this.requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
            // Top padding 0 and light mode off are set on the host activity, so they affect the
            // whole activity, not just this fragment.
            controller.setTopPadding(activity, 0);
            controller = ImmersiveStatusBar.controller;
            Activity hostActivity = this.requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(hostActivity, "requireActivity()");
            Window window = hostActivity.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "requireActivity().window");
            controller.setLightMode(window, false);
            controller = ImmersiveStatusBar.controller;
            Toolbar toolbar = topicBinding.toolbar;
            Intrinsics.checkExpressionValueIsNotNull(toolbar, "binding.toolbar");
            controller.adjustToolbar(toolbar);
         }

         ViewDataBinding rootBinding = this.binding;
         if (rootBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
         }

         View root = rootBinding.getRoot();
         return root;
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      if (view == null) {
         Intrinsics.checkNotNullParameter(null, "view");
         throw null;
      } else {
         // Records the view in the inherited fragmentView field before the toolbar and topic are
         // set up.
         this.fragmentView = view;
         this.initToolbar(view);
         // Throws if onCreate has not assigned the id.
         String id = this.topicId;
         if (id == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTopicId");
            throw null;
         }

         // Runs after the binding exists, which loadTopic needs for the ViewPager.
         this.loadTopic(id);
         Context context = this.requireContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
         // Read once and captured by the listener as the fully collapsed toolbar colour.
         final int blackColor = context.getResources().getColor(R.color.black);
         UserProfileBinding topicBinding = this.binding;
         if (topicBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
         }

         // Starts transparent so the expanded header shows through; the offset listener overwrites
         // this on the first callback.
         topicBinding.toolbar.setBackgroundColor(Color.TRANSPARENT);
         topicBinding = this.binding;
         if (topicBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
         }

         // Fades in the toolbar background, title and follow button over the first half of the collapse.
         topicBinding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
               if (appBarLayout == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               // Integer halving, so a range of 0 or 1 gives 0 and the guard skips the division,
               // leaving the views unchanged. Example: range 400 gives 200; offset -100 gives
               // fraction 0.5 and alpha (int)(127.5) = 127; offset -300 gives 1.5, so the colour
               // is solid blackColor.
               int halfRange = appBarLayout.getTotalScrollRange() / 2;
               if (halfRange > 0) {
                  // Abs is taken because the offset counts from zero downward as the bar
                  // collapses.
                  float fraction = (float)Math.abs(verticalOffset) / halfRange;
                  if (fraction > 1.0F) {
                     TopicFragment.getBinding(TopicFragment.this).toolbar.setBackgroundColor(blackColor);
                  } else {
                     if (fraction <= 0.0F) {
                        TopicFragment.getBinding(TopicFragment.this).toolbar.setBackgroundColor(Color.TRANSPARENT);
                     } else {
                        // Partial steps use pure black with the scaled alpha rather than the
                        // resource colour.
                        TopicFragment.getBinding(TopicFragment.this).toolbar.setBackgroundColor(Color.argb((int)(255 * fraction), 0, 0, 0));
                     }
                  }

                  // The title and follow button use the same fraction as the background, so they
                  // appear together as the header collapses.
                  TextView titleView = TopicFragment.getBinding(TopicFragment.this).fakeTitle;
                  Intrinsics.checkExpressionValueIsNotNull(titleView, "mBinding.fakeTitle");
                  titleView.setAlpha(fraction);
                  FrameLayout followView = TopicFragment.getBinding(TopicFragment.this).fakeFollow;
                  Intrinsics.checkExpressionValueIsNotNull(followView, "mBinding.fakeFollow");
                  followView.setAlpha(fraction);
               }

            }
         });
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      // Stores the id under the same "tid" key that onCreate reads first.
      if (outState == null) {
         Intrinsics.checkNotNullParameter(null, "outState");
         throw null;
      } else {
         String id = this.topicId;
         if (id == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTopicId");
            throw null;
         }

         outState.putString("tid", id);
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Runs after the superclass teardown, so the cache is emptied once the view is gone.
      this.clearViewCache();
   }

   /**
    * A null id is ignored and changes nothing, but "" passes through. Each call rebuilds the pager
    * adapter, so calling it again replaces the list with one for the new id. Needs the binding, so
    * it must run after onCreateView.
    */
   public final void loadTopic(String topicId) {
      if (topicId != null) {
         this.topicId = topicId;
         TopicViewModel viewModel = (TopicViewModel)this.viewModel$delegate.getValue();
         Fragment owner = this;
         // The fragment itself is given as owner, so the view model's work is tied to this
         // fragment.
         viewModel.bindTopic(owner, topicId);
         UgcPageViewModel ugcViewModel = (UgcPageViewModel)this.ugcViewModel$delegate.getValue();
         // The UGC view model is reset on every load, so state from the previous topic does not
         // carry over.
         ugcViewModel.reset();
         // titles and fragments are parallel lists; index 0 pairs the "posts" title with the
         // single list fragment.
         List titles = new ArrayList();
         String postsTitle = this.getString(R.string.posts);
         Intrinsics.checkExpressionValueIsNotNull(postsTitle, "getString(R.string.posts)");
         titles.add(postsTitle);
         List fragments = new ArrayList();
         // A fresh FeedConfig per load; the topic matcher is added to its composite matcher only
         // when one exists.
         FeedConfig config = FeedCardRegistry.FACTORY.create();
         CompositeCardMatcher matcher = config.matcher;
         if (matcher != null) {
            matcher.addMatcher(new TopicCardMatcher());
         }

         // Ordered map with the single topic_id entry, passed with the page stat info to the list
         // fragment.
         Map<String, String> statParams = new LinkedHashMap<>();
         statParams.put("topic_id", topicId);
         String spm = SpmConfig.PageTracker.getSpm("topic", "feed");
         PageStatInfo statInfo = new PageStatInfo("page_vseek_topic", "topic", spm, statParams);
         // defaultsMask 2 sets only bit 1, so only emptyTipsFormatRes takes its default (0, the
         // same value passed); the other arguments are kept.
         Fragment listFragment = new TopicListFragment(statInfo, 0, new TopicItemDecoration(), config, 2);
         Bundle arguments = new Bundle();
         arguments.putInt("type", 1);
         arguments.putString("chid", "topic");
         arguments.putBoolean("cache", false);
         // For topic "42" this gives /v1/video/topicFeed?item_id=42&topic_type=hot&size=18.
         arguments.putString("api", "/v1/video/topicFeed?item_id=" + topicId + "&topic_type=hot&size=18");
         listFragment.setArguments(arguments);
         fragments.add(listFragment);
         // The child manager nests the list fragment's lifecycle inside this fragment's.
         FragmentManager fragmentManager = this.getChildFragmentManager();
         Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
         ProfilePagerAdapter<Fragment> pagerAdapter = new ProfilePagerAdapter<>(fragmentManager, titles, fragments);
         UserProfileBinding topicBinding = this.binding;
         if (topicBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
         }

         ViewPager viewPager = topicBinding.viewPager;
         Intrinsics.checkExpressionValueIsNotNull(viewPager, "mBinding.viewPager");
         viewPager.setAdapter(pagerAdapter);
         topicBinding = this.binding;
         if (topicBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
         }

         // Jumps to the first page with no smooth-scroll animation.
         topicBinding.viewPager.setCurrentItem(0, false);
         topicBinding = this.binding;
         if (topicBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
         }

         // Applies pending binding changes now instead of on the next frame.
         topicBinding.executePendingBindings();
      }
   }

   /**
    * Each delegate gets its store from this fragment through a provider chain and its factory from
    * getDefaultViewModelProviderFactory. Nothing is created until the first getValue.
    */
   public TopicFragment() {
      OwnerFragmentProvider ownerProvider = new OwnerFragmentProvider(this);
      this.viewModel$delegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(TopicViewModel.class), new ViewModelStoreProvider(ownerProvider), this::getDefaultViewModelProviderFactory);
      UgcOwnerFragmentProvider ugcOwnerProvider = new UgcOwnerFragmentProvider(this);
      this.ugcViewModel$delegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(UgcPageViewModel.class), new UgcViewModelStoreProvider(ugcOwnerProvider), this::getDefaultViewModelProviderFactory);
   }

   static {
      // Property names and getter signatures for the two delegates, in the same order as
      // PROPERTIES documents.
      KProperty[] properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopicFragment.class), "mViewModel", "getMViewModel()Lapp/topic/TopicViewModel;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopicFragment.class), "mUgcVM", "getMUgcVM()Lcom/garrovan/business/ugc/publish/UgcPageViewModel;"))};
      PROPERTIES = properties;
   }
}
