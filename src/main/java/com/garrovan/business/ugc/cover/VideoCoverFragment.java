/*
 * Screen for picking a video cover frame. It takes a video path from the activity's intent, has
 * the shared VideoEditVM extract frames from it, and wires a frame view and a picker to that view
 * model. onCreate validates the path and starts extraction, onCreateView inflates the data-bound
 * layout, and onViewCreated feeds the path to the frame view, creates the preview controller and
 * binds the picker to it. Confirming puts videoTime under video_time in the result and finishes
 * the activity; clicks are reported through trackEvent.
 */
package com.garrovan.business.ugc.cover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.tordania.framework.fragment.BaseFragment;
import com.garrovan.business.ugc.edit.VideoEditVM;
import com.garrovan.id.R;

import app.base.AppGlobals;
import app.databinding2.VideoCoverBinding;
import app.media.preview.PreviewController;
import com.platform.stat.spm.SpmConfig.PageInfo;
import com.platform.stat.spm.SpmConfig;
import app.common.ui.statusbar.ImmersiveStatusBar;
import app.util.SystemUtil;
import app.util2.AppUtils;
import app.databinding.VideoEditPageListener;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTControlHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class VideoCoverFragment extends BaseFragment {
    /**
     * Created in the constructor; the VideoEditVM itself is resolved only on first access through
     * getViewModel.
     */
    public final Lazy                vmDelegate;
    public HashMap                   viewCache31;
    public String                    videoPath;
    public VideoCoverBinding         binding;
    public Long                      videoTime;
    public PreviewController         player;
    public static final KProperty[]  delegatedProperties;

    @Override
    public void clearViewCache() {
        if(this.viewCache31 != null) {
            this.viewCache31.clear();
        }

    }

    /**
     * The first call makes ViewModelLazy fetch the view model from this fragment's ViewModelStore
     * using the default factory. Later calls return that cached instance, so the observer
     * registration, extractFrames and the picker all share one object.
     */
    public final VideoEditVM getViewModel() {
        Lazy delegate = this.vmDelegate;
        KProperty property = delegatedProperties[0];
        return (VideoEditVM)delegate.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = this.requireActivity();
        Intent intent = activity.getIntent();
        String path;
        if(intent != null) {
            path = intent.getStringExtra("video_path");
        } else {
            path = null;
        }

        this.videoPath = path;
        String currentPath = this.videoPath;
        boolean pathEmpty;
        // A null path, from a missing intent or extra, is treated the same as an empty one.
        if(currentPath == null || currentPath.length() == 0) {
            pathEmpty = true;
        } else {
            pathEmpty = false;
        }

        // Frame extraction runs only for a non-empty path to an existing file; otherwise the host
        // activity is finished.
        if(!pathEmpty && SystemUtil.fileExists(this.videoPath)) {
            // Registered as a lifecycle observer before extractFrames, so it follows this
            // fragment's lifecycle events.
            this.getLifecycle().addObserver(this.getViewModel());
            VideoEditVM viewModel = this.getViewModel();
            path = this.videoPath;

            viewModel.extractFrames(path);
        } else {
            this.requireActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_video_cover, container, false);
        this.binding = (VideoCoverBinding)inflated;
        VideoCoverBinding coverBinding = this.binding;

        coverBinding.setFragment(this);
        ViewDataBinding rootBinding = this.binding;

        // Applies the binding now instead of on the next frame, so the fragment reference is in
        // place before the view is returned.
        rootBinding.executePendingBindings();
        rootBinding = this.binding;

        return rootBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoCoverBinding coverBinding = this.binding;

        // Releases the frame view that onViewCreated gave a data source and a capturer.
        coverBinding.coverFrameView.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Returns Activity.RESULT_OK. videoTime is a Long that stays null until something assigns it, so
     * the caller may get a null extra.
     */
    public final void onConfirmClick(View view) {
        Activity activity = this.requireActivity();
        this.trackEvent("confirm", "ru", null);
        Intent result = new Intent();
        result.putExtra("video_time", this.videoTime);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.fragmentView = view;
        this.initToolbar(view);
        // On API 23 and above, the status bar becomes transparent and non-light, and the toolbar
        // is fitted below it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ImmersiveStatusBar.Companion statusBar = ImmersiveStatusBar.Companion;
            FragmentActivity fragmentActivity = this.requireActivity();
            statusBar.setStatusBarColor(fragmentActivity, Color.TRANSPARENT);
            statusBar = ImmersiveStatusBar.Companion;
            Activity activity = this.requireActivity();
            Window window = activity.getWindow();
            statusBar.setLightStatusBar(window, false);
            statusBar = ImmersiveStatusBar.Companion;
            VideoCoverBinding toolbarBinding = this.binding;

            Toolbar toolbar = toolbarBinding.toolbar;
            statusBar.fitStatusBar(toolbar);
        }

        VideoCoverBinding coverBinding = this.binding;

        // The frame view gets the video path first. createCapturer follows, and its controller is
        // then handed to the picker together with the view model.
        coverBinding.coverFrameView.setDataSource(this.videoPath);
        coverBinding = this.binding;

        this.player = coverBinding.coverFrameView.createCapturer();
        coverBinding = this.binding;

        VideoCoverPicker picker = coverBinding.coverPicker;
        VideoEditVM viewModel = this.getViewModel();
        PreviewController controller = this.player;

        picker.bind(viewModel, controller);
        coverBinding = this.binding;

        // Pick-time events from the picker go to a listener built around this fragment.
        coverBinding.coverPicker.setPickTimeListener(new VideoEditPageListener(this));
    }

    /**
     * Resolves the current page's spm prefix, appends spmItem to form the spm value, and sends a
     * control hit named eventName under the current page name. Any given properties are set first,
     * so spm and ev_ct overwrite keys of the same name. onConfirmClick passes null and gets only
     * those two.
     */
    public final void trackEvent(String eventName, String spmItem, Map<String, String> properties) {
        SpmConfig.Companion spm = SpmConfig.Companion;
        FragmentActivity activity = this.requireActivity();
        PageInfo page = spm.getSpmPage(activity);
        spm = SpmConfig.Companion;
        spmItem = spm.buildSpm(page.spmPrefix, spmItem);
        String pageName = AppUtils.getCurrentPageName(AppGlobals.current);
        UTHitBuilder event = new UTControlHitBuilder(pageName, eventName);
        if(properties != null) {
            event.setProperties(properties);
        }

        event.setProperty("spm", spmItem);
        event.setProperty("ev_ct", "post");
        UTAnalytics analytics = UTAnalytics.getInstance();
        analytics.getDefaultTracker().send(event.build());
    }

    static {
        // Metadata for the lazily created view model property
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoCoverFragment.class), "mVM", "getMVM()Lcom/garrovan/business/ugc/edit/VideoEditVM;");
        Reflection.property1(property);
        delegatedProperties = new KProperty[]{property};
    }

    public VideoCoverFragment() {
        // Looks up the store through ViewModelStoreProvider, which gets this fragment from
        // FragmentProvider, and takes the factory from getDefaultViewModelProviderFactory. Nothing
        // is created until the first getValue.
        this.vmDelegate = new androidx.lifecycle.ViewModelLazy<>(Reflection.getOrCreateKotlinClass(VideoEditVM.class), new ViewModelStoreProvider(new FragmentProvider(this)), this::getDefaultViewModelProviderFactory);
    }
}
