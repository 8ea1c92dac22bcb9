/*
 * Shows one article's video full screen inside its host activity, with a back button, a
 * transparent status bar and a status view for the loading, empty and content states. When the
 * view is created it copies the activity's intent extras, adds its page statistics and hands them
 * to a fragment-scoped VideoFetchViewModel. That model's article LiveData then drives binding the
 * video container and starting playback. A second view model, VideoBizViewModel, lives in the
 * activity's store and is registered in onCreate to observe the activity lifecycle. Page appear,
 * name, properties and disappear events go to UTAnalytics from onVisible and onStayDuration.
 */
package com.garrovan.business.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.fragment.BaseFragment;
import com.garrovan.business.feed.card.video.VideoBizViewModel;
import com.garrovan.business.feed.card.video.VideoPlayContainer;
import com.garrovan.id.R;
import com.garrovan.model.entity.Article;

import app.common.ui.statusbar.ImmersiveStatusBar;
import com.platform.stat.spm.SpmConfig;
import feed.model.PageStatInfo;
import feed.status.view.StatusViewHelper;
import app.video.fetch.VideoFetchViewModel;
import app.databinding2.FullscreenVideoBinding;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Registered with ARouter under this path so the page can be opened by route rather than by class.
 */
@Route(path = "/videoreader/open")
public final class FullScreenVideoFragment extends BaseFragment {

    // Property metadata of the two lazily created view models
    public static final KProperty[] delegatedProperties;

    /**
     * Set in onCreateView; each later read is null-checked and throws an uninitialized-property
     * exception, so reading it before onCreateView fails.
     */
    public FullscreenVideoBinding binding;
    /**
     * Switches the video container between loading, empty and shown states; null until
     * onCreateView, so every caller checks it.
     */
    public StatusViewHelper videoPlayController;

    /**
     * Both view models are created on the first getValue, not in the constructor, so their owners
     * are resolved only after the fragment is attached.
     */
    public final Lazy mVideoDataVM;
    public final Lazy mVideoViewModel;

    public final PageStatInfo pageStat;

    static {
        // Index 0 describes mVideoDataVM and index 1 describes mVideoViewModel; later code reads
        // delegatedProperties by these indexes.
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl videoDataProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FullScreenVideoFragment.class), "mVideoDataVM",
                "getMVideoDataVM()Lcom/garrovan/business/video/VideoFetchViewModel;");
        Reflection.property1(videoDataProperty);
        properties[0] = videoDataProperty;
        PropertyReference1Impl videoViewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FullScreenVideoFragment.class), "mVideoViewModel",
                "getMVideoViewModel()Lcom/garrovan/business/feed/card/video/VideoBizViewModel;");
        Reflection.property1(videoViewModelProperty);
        properties[1] = videoViewModelProperty;
        delegatedProperties = properties;
    }

    public FullScreenVideoFragment() {
        // Scoped to this fragment's own store with the fragment's default factory, so each
        // fragment instance gets its own VideoFetchViewModel, cleared along with the fragment.
        mVideoDataVM = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(VideoFetchViewModel.class), new OwnerStoreProvider(new com.garrovan.business.video.FragmentProvider(this)), this::getDefaultViewModelProviderFactory);

        // Scoped to the host activity's store and factory, so fragments of that activity that
        // request VideoBizViewModel this way share one instance.
        mVideoViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(VideoBizViewModel.class), new ActivityStoreProvider(this), new ActivityFactoryProvider(this));

        // Fixed statistics for this screen: onVisible reads its page, spm and ev_ct, and
        // onViewCreated passes it to the fetch view model.
        pageStat = new PageStatInfo("page_vseek_immerse", "immerse", SpmConfig.PageTracker.buildSpm("immerse"), null);
    }

    @Override
    public void onVisible() {
        UTAnalytics analytics = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
        // Reports the page as appearing for the host activity; the next two calls rename that page
        // and attach properties to it.
        analytics.getDefaultTracker().pageAppear(getActivity(), pageStat.getPage());

        UTAnalytics tracker = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(tracker, "UTAnalytics.getInstance()");
        tracker.getDefaultTracker().updatePageName(getActivity(), pageStat.getPage());

        Map<String, String> properties = new HashMap<>();
        // spm-cnt is derived by SpmConfig from the spm built in the constructor, while ev_ct is
        // copied unchanged.
        properties.put("spm-cnt", SpmConfig.PageTracker.buildSpmCnt(pageStat.getSpm()));
        properties.put("ev_ct", pageStat.getEv_ct());
        UTAnalytics instance = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "UTAnalytics.getInstance()");
        instance.getDefaultTracker().updatePageProperties(getActivity(), properties);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            // A null inflater is rejected by the Intrinsics parameter check before anything is
            // inflated.
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }
        // Inflated without attaching to container, because the fragment framework attaches the
        // returned root itself.
        FullscreenVideoBinding inflated = FullscreenVideoBinding.inflate(inflater, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "FragmentFullscreenVideoB…flater, container, false)");
        this.binding = inflated;
        FullscreenVideoBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        binding.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The back icon delegates to the activity's back handling, so it behaves like the
                // system back key.
                FullScreenVideoFragment.this.requireActivity().onBackPressed();
            }
        });

        // Immersive styling is applied only on API 23 and above; older devices keep the default
        // status bar and back layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ImmersiveStatusBar.Companion statusBar = ImmersiveStatusBar.instance;
            FragmentActivity activity = requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
            // Transparent, so content shows behind the status bar.
            statusBar.setStatusBarColor(activity, Color.TRANSPARENT);
            statusBar = ImmersiveStatusBar.instance;
            Activity hostActivity = requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(hostActivity, "requireActivity()");
            Window window = hostActivity.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "requireActivity().window");
            // Turns light status-bar mode off for this window.
            statusBar.setLightStatusBar(window, false);
            statusBar = ImmersiveStatusBar.instance;
            binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            FrameLayout backLayout = binding.flBack;
            Intrinsics.checkExpressionValueIsNotNull(backLayout, "mBinding.flBack");
            // Fits the back-button frame to the status bar height, since content now draws beneath
            // the transparent bar.
            statusBar.fitStatusBarHeight(backLayout);
        }
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        VideoPlayContainer videoContainer = binding.videoContainer;
        Intrinsics.checkExpressionValueIsNotNull(videoContainer, "mBinding.videoContainer");
        VideoPlayContainer statusView = videoContainer;
        // The helper wraps the video container and is created on every onCreateView, replacing any
        // helper from an earlier view.
        StatusViewHelper helper = new StatusViewHelper(statusView);
        this.videoPlayController = helper;
        if (this.videoPlayController != null) {
            // Sets the icon and text shown when the empty state is displayed.
            int emptyIcon = R.drawable.ic_empty_post;
            String emptyText = getString(R.string.no_content);
            Intrinsics.checkExpressionValueIsNotNull(emptyText, "getString(R.string.no_content)");
            helper.setEmptyInfo(emptyIcon, emptyText);
        }
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentActivity activity = requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        Lifecycle lifecycle = activity.getLifecycle();
        Lazy viewModel = this.mVideoViewModel;
        KProperty property = delegatedProperties[1];
        // The first getValue creates the activity-scoped VideoBizViewModel, which is then
        // registered on the activity's lifecycle rather than the fragment's; the cast requires it
        // to be a LifecycleObserver.
        lifecycle.addObserver((VideoBizViewModel) viewModel.getValue());
    }

    @Override
    public void onStayDuration(long durationTime) {
        UTAnalytics analytics = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
        // The stay duration is not reported; only a page-disappear event for the host activity is
        // sent.
        analytics.getDefaultTracker().pageDisAppear(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        // Keeps the root view in fragmentView before initToolbar is run on the same view.
        this.fragmentView = view;
        initToolbar(view);
        StatusViewHelper controller = this.videoPlayController;
        if (controller != null) {
            // Shows the loading state until the article LiveData delivers a value.
            controller.showLoadingClickable();
        }

        Activity activity = requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        Intent intent = activity.getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "requireActivity().intent");
        Bundle extras = intent.getExtras();
        // Copies the activity's extras, so adding page_stat_info leaves the intent's own bundle
        // unchanged; the observer below also reads open_comment from this copy.
        final Bundle arguments = new Bundle(extras);
        arguments.putSerializable("page_stat_info", pageStat);

        KProperty videoDataProperty = delegatedProperties[0];
        ((VideoFetchViewModel) this.mVideoDataVM.getValue()).loadArguments(arguments);
        KProperty articleProperty = delegatedProperties[0];
        ((VideoFetchViewModel) this.mVideoDataVM.getValue()).getArticle().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                Article article = (Article) value;
                if (article != null) {
                    StatusViewHelper helper = FullScreenVideoFragment.getVideoPlayController(FullScreenVideoFragment.this);
                    if (helper != null) {
                        // For a non-null article, the loading state gives way to content, then the
                        // article is bound before its play data loads, so playback uses the bound
                        // article.
                        helper.show();
                    }

                    FullScreenVideoFragment.requireBinding(FullScreenVideoFragment.this).videoContainer.bindArticle(article);
                    FullScreenVideoFragment.requireBinding(FullScreenVideoFragment.this).videoContainer.loadPlayData();
                    // open_comment comes from the intent extras and defaults to false, so the
                    // comment view opens only when a caller requests it.
                    if (arguments.getBoolean("open_comment", false)) {
                        FullScreenVideoFragment.requireBinding(FullScreenVideoFragment.this).videoContainer.bindCommentView();
                    }
                } else {
                    StatusViewHelper helper = FullScreenVideoFragment.getVideoPlayController(FullScreenVideoFragment.this);
                    if (helper != null) {
                        // A null article hides the status view and nothing is bound or played.
                        helper.hide();
                    }
                }
            }
        });
    }

    /**
     * Static accessors let the anonymous observer read the fragment's fields by passing in the
     * fragment explicitly.
     */
    public static final StatusViewHelper getVideoPlayController(FullScreenVideoFragment fragment) {
        return fragment.videoPlayController;
    }

    /**
     * Returns the binding, or throws an uninitialized-property exception if onCreateView has not
     * set it yet.
     */
    public static final FullscreenVideoBinding requireBinding(FullScreenVideoFragment fragment) {
        FullscreenVideoBinding binding = fragment.binding;
        if (binding != null) {
            return binding;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
    }

    public HashMap viewCache;

    @Override
    public void clearViewCache() {
        // Empties viewCache when it exists and does nothing when it is null.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass has torn down the view, leaving the cache empty for the next
        // onCreateView.
        clearViewCache();
    }
}
