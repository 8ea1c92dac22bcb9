/*
 * Drives a short-video recording screen: a camera preview, recording in segments against a time
 * bar, deleting the last clip, combining clips into one video, or picking an existing video from
 * the gallery. onCreateView inflates and binds the layout, and onViewCreated then builds and
 * configures the ShortVideoController, so every handler that touches the controller or the
 * progress dialog needs both to have run. Controller callbacks (record start and stop, time
 * updates, combine result, camera events) update the time bar, the observable flags read by the
 * layout, and the complete button. The pendingCombine flag carries a combine request across a
 * stop: it is set when a recording must end first and consumed in onRecordStop. Each user action
 * is also reported to UTAnalytics through reportEvent.
 */
package com.garrovan.business.ugc.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelLazy;

import com.tordania.framework.fragment.BaseFragment;
import app.base.AppGlobals;
import app.util.ToastHelper;
import app.preset.AppConfig;
import com.platform.stat.spm.SpmConfig.PageInfo;
import app.page.PageTracker;
import app.util2.AppUtils;
import com.garbeto.media.configuration.VideoConfiguration;
import com.garbeto.media.facade.record.CameraConfiguration;
import com.garbeto.media.facade.record.CameraListener;
import com.garbeto.media.facade.record.ShortVideoController;
import com.garbeto.media.facade.record.ShortVideoListener;
import com.uc.sdk.ulog.LogInternal;
import com.garrovan.business.ugc.dialog.ProcessDialog;
import app.record.media.DurationFilter;
import app.record.ui.FacingCheckTask;
import app.record.ui.RecordBtnCallback;
import app.record.ui.RecordKeyListener;
import app.record.ui.VideoCoverViewModel;
import h.a.callback.DefaultCallback;
import app.databinding2.FragmentRecordBinding;
import com.garrovan.dialog.AbstractDialog;
import com.garrovan.dialog.SimpleContentDialog;
import com.garrovan.id.R;
import app.router.UrlRouter;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.ut.mini.UTAnalytics;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.listener.OnSelectedListener;
import com.ut.mini.UTHitBuilders.UTControlHitBuilder;
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class VideoRecordFragment extends BaseFragment implements CameraListener, ShortVideoListener,
    RecordTimeBar.TimeSource {
  /**
   * Holds reflection metadata for the lazily created view model property. The array has a single
   * entry, and slot 0 is read next to each viewModelDelegate access in onCreateView.
   */
  public static final KProperty[] $$delegatedProperties;

  // Metadata of the delegated mVM property.
  static {
    KProperty[] properties = new KProperty[1];
    PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoRecordFragment.class), "mVM",
        "getMVM()Lcom/garrovan/business/ugc/record/VideoRecordVM;");
    Reflection.property1(property);
    properties[0] = property;
    $$delegatedProperties = properties;
  }

  /**
   * Creates the VideoCoverViewModel on the first getValue, keyed in this fragment's own
   * ViewModelStore and built by the default factory. Later getValue calls return that same
   * instance.
   */
  public final Lazy viewModelDelegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(
      VideoCoverViewModel.class),
      new ViewModelStoreProvider(new FragmentOwnerProvider(this)), this::getDefaultViewModelProviderFactory);
  /**
   * Image loader handed to the gallery picker in pickVideo.
   */
  public final GlideEngine recordConfig = new GlideEngine();
  /**
   * Latched to true the first time the recorded duration passes 5000 ms in onRecordTimeUpdate;
   * nothing in this class sets it back to false.
   */
  public boolean minDurationReached;
  /**
   * These flags are exposed through getters to the layout. The torch flag is re-read from the
   * controller in onFlashClick, onCameraChange and onResume.
   */
  public final ObservableBoolean torchObservable = new ObservableBoolean(false);
  public final ObservableBoolean recordingObservable = new ObservableBoolean(false);
  public final ObservableBoolean hasClipsObservable = new ObservableBoolean(false);
  /**
   * Starts true to match the front-facing camera that onViewCreated configures.
   */
  public final ObservableBoolean facingObservable = new ObservableBoolean(true);
  /**
   * Set when a combine is requested while a clip is still being recorded; onRecordStop clears it
   * and runs combineClips.
   */
  public boolean pendingCombine;
  /**
   * Assigned in onCreateView; each checked access below throws an uninitialized-property error if
   * it runs before that.
   */
  public FragmentRecordBinding binding;
  /**
   * Created in onViewCreated; onPause, onResume, onDestroy and the click handlers all depend on it
   * existing.
   */
  public ShortVideoController controller;
  public ProcessDialog processDialog;
  public boolean recording;
  /**
   * Emptied by clearViewCache when the view is destroyed; a null map is simply skipped.
   */
  public HashMap cachedViews;

  /**
   * Starts merging the recorded clips and shows the progress dialog, which onCombineStop or
   * onCombineError later dismisses. Both the controller and the dialog must already have been set
   * by onViewCreated.
   */
  public final void combineClips() {
    ShortVideoController localShortVideoController = this.controller;
    if (localShortVideoController == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
    localShortVideoController.combine();
    Dialog dialog = this.processDialog;
    if (dialog != null) {
      dialog.show();
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("mProcessDialog");
      throw null;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    if (inflater == null) {
      Intrinsics.checkNotNullParameter(null, "inflater");
      throw null;
    }
    // Inflated without attaching to the container, because the fragment manager adds the returned
    // root view itself.
    ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_video_record,
        container, false);
    Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(\u2026record, container, false)");
    this.binding = ((FragmentRecordBinding) inflated);
    FragmentRecordBinding localBinding = this.binding;
    if (localBinding != null) {
      // Binding this fragment lets layout expressions reach its click handlers and its observable
      // flags through their getters.
      localBinding.setFragment(this);
      localBinding = this.binding;
      if (localBinding != null) {
        Lazy localValue = this.viewModelDelegate;
        KProperty localKProperty = $$delegatedProperties[0];
        localBinding.setViewModel(
            (VideoCoverViewModel) localValue.getValue());
        localValue = this.viewModelDelegate;
        localKProperty = $$delegatedProperties[0];
        ((VideoCoverViewModel) localValue.getValue()).loadVideoCover();
        localBinding = this.binding;
        if (localBinding != null) {
          // Applies the bound fragment and view model to the views now, so the root is returned
          // already populated rather than after the next frame.
          localBinding.executePendingBindings();
          localBinding = this.binding;
          if (localBinding != null) {
            return localBinding.getRoot();
          }
          Intrinsics.throwUninitializedPropertyAccessException("mBinding");
          throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        throw null;
      }
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
    throw null;
  }

  public final void onSwitchCameraClick(View view) {
    if (view == null) {
      Intrinsics.checkNotNullParameter(null, "view");
      throw null;
    }
    Map params = new HashMap();
    ShortVideoController localShortVideoController = this.controller;
    if (localShortVideoController == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
    // Status reflects the facing before the switch: "2" when currently front-facing, "1"
    // otherwise. Mask 2 reports position "icon" together with these params.
    params.put("status", localShortVideoController.facingFront() ? "2" : "1");
    trackClick$default(this, "turn", null, params, 2);
    localShortVideoController = this.controller;
    if (localShortVideoController != null) {
      localShortVideoController.switchCamera();
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
  }

  public final void onBackClick(View view) {
    if (view == null) {
      Intrinsics.checkNotNullParameter(null, "view");
      throw null;
    }
    requireActivity().onBackPressed();
  }

  public final void onFlashClick(View view) {
    if (view == null) {
      Intrinsics.checkNotNullParameter(null, "view");
      throw null;
    }
    Map params = new HashMap();
    ShortVideoController localShortVideoController = this.controller;
    if (localShortVideoController == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
    // Same convention as the camera switch: "2" when the torch was on before this click.
    params.put("status", localShortVideoController.isTorchOn() ? "2" : "1");
    trackClick$default(this, "flash", null, params, 2);
    localShortVideoController = this.controller;
    if (localShortVideoController == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
    localShortVideoController.switchTorch();
    localShortVideoController = this.controller;
    if (localShortVideoController != null) {
      // The flag is read back from the controller after toggling instead of being flipped locally,
      // so the icon follows the controller's real torch state.
      this.torchObservable.set(localShortVideoController.isTorchOn());
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
  }

  public final void onUploadClick(View view) {
    if (view == null) {
      Intrinsics.checkNotNullParameter(null, "view");
      throw null;
    }
    // Storage permission is requested first. Results are observed on the main thread and disposed
    // at ON_DESTROY, so a grant arriving after destruction opens nothing.
    new RxPermissions(this).request("android.permission.WRITE_EXTERNAL_STORAGE")
        .observeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new Consumer() {
          @Override
          public void accept(Object value) {
            Boolean granted = (Boolean) value;
            // Only an explicit grant opens the picker; a denial ends here.
            if (Boolean.TRUE.equals(granted)) {
              VideoRecordFragment.pickVideoFor(VideoRecordFragment.this);
            }
          }
        });
    // Reported immediately, whether or not the permission is later granted.
    trackClick$default(this, "upload", null, null, 6);
  }

  public final void pickVideo() {
    // Video-only, single-type selection; with only videos shown, maxSelectablePerMediaType(9, 1)
    // leaves exactly one video selectable.
    SelectionCreator creator = Matisse.from(this).choose(MimeType.ofVideo());
    creator.showSingleMediaType(true);
    creator.countable(false);

    // Enables capture from inside the picker, stored through the app's file provider authority
    // under "media".
    CaptureStrategy captureStrategy = new CaptureStrategy(true, AppConfig.FILE_PROVIDER_AUTHORITY, "media");
    creator.captureStrategy(captureStrategy);

    // Candidate videos pass through DurationFilter before they can be chosen.
    DurationFilter df = new DurationFilter();
    creator.addFilter(df);

    creator.maxSelectablePerMediaType(9, 1);
    creator.spanCount(3);
    // -1 leaves the picker's screen orientation unrestricted.
    creator.restrictOrientation(-1);
    creator.thumbnailScale(0.85f);
    creator.imageEngine(this.recordConfig);
    creator.originalEnable(true);
    creator.autoHideToolbarOnSingleTap(true);
    // Even an empty listener replaces any earlier one held in the picker's shared selection spec;
    // onDestroy clears that static reference again.
    OnSelectedListener callback = new OnSelectedListener() {

    };
    creator.setOnSelectedListener(callback);
    // Request code 10000 is the one onActivityResult matches.
    creator.forResult(10000);
  }

  /**
   * The picker's result (request 10000, forwarded by VideoRecordActivity): a picked video goes to the
   * edit page as "video_path" to be trimmed, and from there on to publish.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10000 && resultCode == Activity.RESULT_OK && data != null) {
      List<String> paths = Matisse.obtainPathResult(data);
      // Only the first returned path is used; an empty list does nothing.
      if (!paths.isEmpty()) {
        navigateToPublish("/ugc/video/edit", paths.get(0));
      }
    }
  }

  public final void onDeleteClick(View view) {
    if (view == null) {
      Intrinsics.checkNotNullParameter(null, "view");
      throw null;
    }
    // Deletion is ignored while recording and when the time bar shows nothing recorded.
    if (this.recording) {
      return;
    }
    FragmentRecordBinding localFragmentRecordBinding = this.binding;
    if (localFragmentRecordBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
    if (localFragmentRecordBinding.timeBar.isAtStart()) {
      return;
    }
    String title = getString(R.string.dialog_delete_video_clip_title);
    String confirmText = getString(R.string.delete);
    String cancelText = getString(R.string.cancel);
    // Confirm/cancel dialog; the callback below deletes only on confirm.
    AbstractDialog dialog = SimpleContentDialog.Companion.newInstance(null, title, confirmText, cancelText, true, Gravity.CENTER);
    FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager != null) {
      Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "fragmentManager!!");
      dialog.showDefault(fragmentManager);
      dialog.setCallback(new DefaultCallback<Void>()
      {
        @Override
        public void onComplete()
        {
          VideoRecordFragment fragment = VideoRecordFragment.this;
          FragmentRecordBinding binding = fragment.binding;
          if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
          }
          // The bar segment and the controller's clip are removed together so the bar and the clip
          // list stay in step. The clip flag and complete button are then recomputed from the bar;
          // for example, deleting the only clip leaves the bar at start, so hasClips becomes
          // false.
          binding.timeBar.undoGap();
          ShortVideoController controller = fragment.controller;
          if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mController");
            throw null;
          }
          controller.deleteLastClip();
          ObservableBoolean hasClips = fragment.hasClipsObservable;
          FragmentRecordBinding binding1 = fragment.binding;
          if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
          }
          hasClips.set(!binding1.timeBar.isAtStart());
          FragmentRecordBinding binding2 = fragment.binding;
          if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
          }
          fragment.updateCompleteButton(binding2.timeBar.reachedMinTime());
          VideoRecordFragment.trackClick$default(VideoRecordFragment.this, "confirm", "delete_pop", null, 4);
        }

        @Override
        public void onCancel()
        {
          VideoRecordFragment.trackClick$default(VideoRecordFragment.this, "cancel", "delete_pop", null, 4);
        }
      });
      // The delete tap and the popup's exposure are both reported after the dialog is shown; the
      // exposure is sent as a custom event on the record page.
      trackClick$default(this, "delete", null, null, 6);
      UTCustomHitBuilder controlEvent = new UTCustomHitBuilder("delete_pop");
      controlEvent.setEventPage("page_vseek_record");
      controlEvent.setProperty("spm", PageTracker.Companion.buildSpm("record", "delete_pop"));
      UTAnalytics analytics = UTAnalytics.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
      analytics.getDefaultTracker().send(controlEvent.build());
      return;
    }
    // Reached only when getFragmentManager returns null, as it does when the fragment is not
    // attached.
    Intrinsics.throwNpe();
    throw null;
  }

  public final void trackAlbumView() {
    // Album exposure event with a fixed page and spm; unlike reportEvent, it does not look up the
    // current page.
    UTHitBuilder event = new UTControlHitBuilder("page_vseek_album", "content");
    event.setProperty("spm", PageTracker.Companion.buildSpm("album", "list"));
    event.setProperty("ev_ct", "post");
    UTAnalytics analytics = UTAnalytics.getInstance();
    Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
    analytics.getDefaultTracker().send(event.build());
  }

  public final void onNextClick(View view) {
    if (view == null) {
      Intrinsics.checkNotNullParameter(null, "view");
      throw null;
    }
    ShortVideoController localShortVideoController = this.controller;
    if (localShortVideoController != null) {
      // Clip count before this tap. A clip still being recorded is counted too, so 2 finished
      // clips plus a running one report video_num 3.
      int i = localShortVideoController.getCurrentVideoClips().size();

      if (this.recording) {
        // Stop the running clip first; combining follows in onRecordStop.
        this.pendingCombine = true;
        FragmentRecordBinding fragmentRecordBinding = this.binding;
        if (fragmentRecordBinding != null) {
          fragmentRecordBinding.recordButtonLayout.cancelRecord();
          i++;
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("mBinding");
          throw null;
        }
      } else {
        // Nothing is recording, so the clips are combined at once and any stale pending request is
        // dropped.
        this.pendingCombine = false;
        combineClips();
      }
      HashMap params = new HashMap();
      params.put("video_num", String.valueOf(i));
      localShortVideoController = this.controller;
      if (localShortVideoController == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mController");
      }
      // Total duration in whole seconds; integer division truncates, so 12500 ms reports 12.
      params.put("video_tm", String.valueOf(localShortVideoController.getDuration() / 1000));
      trackClick$default(this, "next", null, params, 2);
      return;
    }
    Intrinsics.throwUninitializedPropertyAccessException("mController");
    throw null;
  }

  @Override
  public boolean onBackPressed() {
    FragmentRecordBinding binding = this.binding;
    if (binding != null) {
      String cancelText = null;
      if (binding.timeBar.isAtStart()) {
        super.onBackPressed();
        return false;
      }
      String title = getString(R.string.dialog_quit_video_record);
      String confirmText = getString(R.string.quit);
      cancelText = getString(R.string.cancel);
      AbstractDialog dialog = SimpleContentDialog.Companion.newInstance(null, title, confirmText, cancelText, true, Gravity.CENTER);
      FragmentManager fragmentManager = getFragmentManager();
      if (fragmentManager != null) {
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "fragmentManager!!");
        dialog.showDefault(fragmentManager);
        dialog.setCallback(new DefaultCallback<Void>() {
          @Override
          public void onComplete() {
            FragmentRecordBinding binding = VideoRecordFragment.this.binding;
            if (binding != null) {
              // Resetting first puts the bar back at start, so if back handling reaches
              // onBackPressed again it passes through instead of asking a second time.
              binding.timeBar.reset();
              VideoRecordFragment.this.requireActivity().onBackPressed();
            } else {
              Intrinsics.throwUninitializedPropertyAccessException("mBinding");
              throw null;
            }
          }
        });
        return true;
      }
      Intrinsics.throwNpe();
      throw null;
    }
    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
    throw null;
  }

  /**
   * Teardown: closes the progress dialog, drops the static selected-listener reference, and releases the camera
   * view and the controller.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Needs onViewCreated to have run, since the dialog, the binding and the controller are all
    // required below.
    dismissProcessDialog();
    SelectionSpec.getInstance().onSelectedListener = null;
    FragmentRecordBinding fragmentRecordBinding = this.binding;
    if (fragmentRecordBinding != null) {
      fragmentRecordBinding.cameraView.release();
      ShortVideoController controller = this.controller;
      if (controller == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mController");
        throw null;
      }
      // The listener is detached before release so the controller makes no further listener calls
      // into this destroyed fragment.
      controller.setListener(null);
      ShortVideoController controller1 = this.controller;
      if (controller1 != null) {
        controller1.release();
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("mController");
        throw null;
      }
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
  }

  @Override
  public void onCombineError(int error) {
    // Only logs and closes the progress dialog; no navigation happens.
    LogInternal.d("VideoRecordFragment", "onCombineError: " + error);
    dismissProcessDialog();
  }

  @Override
  public void onCombineStop(String path) {
    LogInternal.d("VideoRecordFragment", "onCombineStop: " + path);
    // The combined file goes to the publish page as video_path, and then the progress dialog is
    // closed.
    this.navigateToPublish("/ugc/publish/content", path);
    this.dismissProcessDialog();
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    if (view == null) {
      Intrinsics.checkNotNullParameter(null, "view");
      throw null;
    }
    this.fragmentView = view;
    initToolbar(view);

    FragmentRecordBinding binding4 = this.binding;
    if (binding4 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
    // The record button reports through RecordBtnCallback; the time bar gets this fragment as its
    // listener and time source.
    binding4.recordButtonLayout.setCallback(new RecordBtnCallback(this));
    FragmentRecordBinding binding5 = this.binding;
    if (binding5 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
    binding5.timeBar.setRecordListener(this);
    Context requireContext = requireContext();
    Intrinsics.checkExpressionValueIsNotNull(requireContext, "requireContext()");
    this.processDialog = new ProcessDialog(requireContext, R.style.alert_dialog_full);
    Dialog dialog = this.processDialog;
    if (dialog == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mProcessDialog");
      throw null;
    }
    dialog.setOnKeyListener(new RecordKeyListener(this));
    FragmentRecordBinding binding2 = this.binding;
    if (binding2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
    TextView hintView = binding2.tvRecordHint;
    Intrinsics.checkExpressionValueIsNotNull(hintView, "mBinding.tvRecordHint");
    // The "5s" in the hint matches the 5000 ms minimum set below and the threshold in
    // onRecordTimeUpdate; these values must change together.
    hintView.setText(getString(R.string.video_record_hint, new Object[]{"5s"}));
    FragmentRecordBinding binding3 = this.binding;
    if (binding3 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
    // The complete button starts in whatever state the bar reports, dimmed until the minimum time
    // is reached.
    updateCompleteButton(binding3.timeBar.reachedMinTime());
    VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().build();
    CameraConfiguration cameraConfiguration = new CameraConfiguration.Builder()
        .setFacing(CameraConfiguration.Facing.FRONT).setFocusMode(CameraConfiguration.FocusMode.BOTH).build();
    Context context = requireContext();
    // Configures the controller: front camera with FocusMode.BOTH, preview rendered into
    // cameraView, mirror off, duet audio recording off, this fragment as camera and record
    // listener, and clips limited to between 5000 and 60000 ms.
    this.controller = new ShortVideoController(context);
    ShortVideoController controller = this.controller;
    if (controller == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
    controller.setRecordAudioOnDuet(false);
    ShortVideoController controller2 = this.controller;
    if (controller2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
    FragmentRecordBinding binding = this.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
    controller2.setRenderCameraView(binding.cameraView);
    ShortVideoController ctrl = this.controller;
    if (ctrl == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
    ctrl.setCameraListener(this);
    ShortVideoController ctrl2 = this.controller;
    if (ctrl2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
    ctrl2.mirror(false);
    controller2 = this.controller;
    if (controller2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
    controller2.setVideoConfiguration(videoConfiguration);
    controller2 = this.controller;
    if (controller2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
    controller2.setCameraConfiguration(cameraConfiguration);
    controller2 = this.controller;
    if (controller2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
    controller2.setListener(this);
    controller2 = this.controller;
    if (controller2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
    controller2.setMinTime(5000L);
    controller2 = this.controller;
    if (controller2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
    controller2.setMaxTime(60000L);
    // FacingCheckTask runs once on the main thread, one second after setup.
    AndroidSchedulers.mainThread().scheduleDirect(new FacingCheckTask(this), 1L, TimeUnit.SECONDS);
  }

  /**
   * Sends a control event with the caller's name on the current page, and builds spm from the
   * activity's page name and the given position. Caller data is added first, so the spm and ev_ct
   * values set afterwards override keys of the same name.
   */
  public final void reportEvent(String name, String position, Map<String, String> data) {
    PageTracker.Companion tracker = PageTracker.Companion;
    FragmentActivity activity = requireActivity();
    Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
    PageInfo pageInfo = tracker.getPageInfo(activity);
    String spm = PageTracker.Companion.buildSpm(pageInfo.pageName, position);
    String currentPageName = AppUtils.getCurrentPageName(AppGlobals.context);
    UTHitBuilder event = new UTControlHitBuilder(currentPageName, name);
    if (data != null) {
      event.setProperties(data);
    }
    event.setProperty("spm", spm);
    event.setProperty("ev_ct", "post");
    UTAnalytics analytics = UTAnalytics.getInstance();
    Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
    analytics.getDefaultTracker().send(event.build());
  }

  @Override
  public void clearViewCache() {
    HashMap localHashMap = this.cachedViews;
    if (localHashMap != null) {
      localHashMap.clear();
    }
  }

  /**
   * Throws if onViewCreated never created the dialog. It cancels only a dialog that is showing, so
   * calling it twice does no harm.
   */
  public final void dismissProcessDialog() {
    Dialog dialog = this.processDialog;
    if (dialog != null) {
      if (dialog.isShowing()) {
        dialog = this.processDialog;
        if (dialog != null) {
          dialog.cancel();
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("mProcessDialog");
          throw null;
        }
      }
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("mProcessDialog");
      throw null;
    }
  }

  /**
   * Forwards every extra the activity was launched with, plus video_path, which replaces any
   * incoming value under that key.
   */
  public final void navigateToPublish(String url, String path) {
    Bundle bundle = new Bundle();
    FragmentActivity activity = requireActivity();
    Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
    Intent intent = activity.getIntent();
    Intrinsics.checkExpressionValueIsNotNull(intent, "requireActivity().intent");
    bundle.putAll(intent.getExtras());
    bundle.putString("video_path", path);

    UrlRouter.open(url, null, bundle, 2);
  }

  public final ObservableBoolean getFacingObservable() {
    return facingObservable;
  }

  public final ObservableBoolean getHasClipsObservable() {
    return hasClipsObservable;
  }

  public final ObservableBoolean getRecordingObservable() {
    return recordingObservable;
  }

  public final ObservableBoolean getTorchObservable() {
    return torchObservable;
  }

  public final void hideRecordHint() {
    FragmentRecordBinding binding = this.binding;
    if (binding != null) {
      TextView hintView = binding.tvRecordHint;
      Intrinsics.checkExpressionValueIsNotNull(hintView, "mBinding.tvRecordHint");
      // Fades out only from full opacity, so repeated calls during or after the 200 ms fade do not
      // restart it.
      if (hintView.getAlpha() == 1.0f) {
        binding = this.binding;
        if (binding != null) {
          binding.tvRecordHint.animate().alpha(0.0f).setDuration(200L).start();
          return;
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("mBinding");
          throw null;
        }
      } else {
        return;
      }
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
  }

  @Override
  public long getTime() {
    ShortVideoController controller = this.controller;
    if (controller != null) {
      return controller.getDuration();
    }
    Intrinsics.throwUninitializedPropertyAccessException("mController");
    throw null;
  }

  /**
   * Reads the binding and controller without checks, so it must only run after onViewCreated. The
   * clip flag is taken from the bar before the controller stops, and the record click is reported
   * with status "2".
   */
  public final void stopRecording() {
    this.recordingObservable.set(false);

    hasClipsObservable.set(!binding.timeBar.isAtStart());
    hideRecordHint();
    controller.stopRecord();
    recording = false;

    HashMap params = new HashMap();
    params.put("status", "2");
    trackClick$default(this, "record", null, params, 2);
  }

  public final void updateCompleteButton(boolean enabled) {
    FragmentRecordBinding binding = this.binding;
    if (binding != null) {
      ImageView completeView = binding.ivCompleteRecord;
      Intrinsics.checkExpressionValueIsNotNull(completeView, "mBinding.ivCompleteRecord");
      // A disabled button is drawn at 30% opacity as well as refusing clicks.
      completeView.setAlpha(enabled ? 1.0f : 0.3f);

      FragmentRecordBinding binding1 = this.binding;
      if (binding1 != null) {
        ImageView completeView1 = binding1.ivCompleteRecord;
        Intrinsics.checkExpressionValueIsNotNull(completeView1, "mBinding.ivCompleteRecord");
        completeView1.setEnabled(enabled);
        return;
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        throw null;
      }
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  @Override
  public void onCameraChange() {
    ObservableBoolean observableBoolean = this.facingObservable;
    ShortVideoController controller = this.controller;
    if (controller != null) {
      // After a camera switch, both the facing flag and the torch flag are re-read from the
      // controller.
      observableBoolean.set(controller.facingFront());
      this.torchObservable.set(this.controller.isTorchOn());
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
  }

  @Override
  public void onOpenFail(int type) {
    // Type 1 shows the not-supported message, type 2 the no-camera message, and types 3 and 4 the
    // busy message; any other type shows nothing.
    String str = null;
    if (type != 1) {
      if (type != 2) {
        if ((type == 3) || (type == 4)) {
          ToastHelper.Companion toast = ToastHelper.Companion;
          str = getString(R.string.camera_error_is_busy);
          Intrinsics.checkExpressionValueIsNotNull(str, "getString(R.string.camera_error_is_busy)");
          toast.show(str);
          return;
        }
        return;
      }
      ToastHelper.Companion toast2 = ToastHelper.Companion;
      str = getString(R.string.camera_error_no_camera);
      Intrinsics.checkExpressionValueIsNotNull(str, "getString(R.string.camera_error_no_camera)");
      toast2.show(str);
      return;
    }
    ToastHelper.Companion toast3 = ToastHelper.Companion;
    str = getString(R.string.camera_error_not_support);
    Intrinsics.checkExpressionValueIsNotNull(str, "getString(R.string.camera_error_not_support)");
    toast3.show(str);
  }

  @Override
  public void onOpenSuccess() {
  }

  @Override
  public void onRecordError(int errno) {
  }

  @Override
  public void onRecordStart() {
    FragmentRecordBinding binding = this.binding;
    if (binding != null) {
      // The time bar starts counting as soon as the controller reports that recording has begun.
      binding.timeBar.start();
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
  }

  /**
   * When hasData is false, the clip just stopped is taken off the time bar.
   */
  @Override
  public void onRecordStop(boolean hasData) {
    FragmentRecordBinding binding = this.binding;
    if (binding != null) {
      binding.timeBar.pause();
      FragmentRecordBinding binding1 = this.binding;
      if (binding1 != null) {
        if (!hasData) {
          FragmentRecordBinding binding2 = this.binding;
          if (binding2 != null) {
            binding2.timeBar.undoGap();
          } else {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
          }
        }
        // The complete button is re-evaluated from the bar after any undo above.
        updateCompleteButton(binding1.timeBar.reachedMinTime());
        if (pendingCombine) {
          // The flag is cleared before combining so that a later stop does not combine a second
          // time.
          pendingCombine = false;
          combineClips();
        }
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        throw null;
      }
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
  }

  @Override
  public void onRecordTimeUpdate(long timeMs) {
    // Strictly above 5000 ms: a value of 5000 does nothing, while 5001 hides the hint and enables
    // the button, and this happens only once.
    if (timeMs > 5000) {
      if (!minDurationReached) {
        minDurationReached = true;
        hideRecordHint();
        updateCompleteButton(minDurationReached);
      }
    }
  }

  @Override
  public void reachMax() {
    FragmentRecordBinding binding = this.binding;
    if (binding != null) {
      // At the maximum time, the bar is paused and recording stopped, and pendingCombine is set so
      // that onRecordStop combines the clips when it follows.
      binding.timeBar.pause();
      this.stopRecording();
      pendingCombine = true;
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
  }

  @Override
  public void reachMin() {
  }

  @Override
  public void reachZero() {
  }

  @Override
  public void onPause() {
    super.onPause();
    ShortVideoController localShortVideoController = this.controller;
    if (localShortVideoController != null) {
      localShortVideoController.onPause();
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    ObservableBoolean localObservableBoolean = this.torchObservable;
    ShortVideoController localShortVideoController = this.controller;
    if (localShortVideoController != null) {
      // The torch flag is refreshed from the controller before the camera resumes.
      localObservableBoolean.set(localShortVideoController.isTorchOn());
      localShortVideoController = this.controller;
      if (localShortVideoController != null) {
        localShortVideoController.onResume();
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("mController");
        throw null;
      }
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("mController");
      throw null;
    }
  }

  /**
   * Returns the binding, or throws if onCreateView has not run.
   */
  public static final FragmentRecordBinding getBinding(VideoRecordFragment fragment) {
    FragmentRecordBinding b = fragment.binding;
    if (b != null) {
      return b;
    }
    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
    throw null;
  }

  // Bit 2 of the mask selects the default position "icon", bit 4 the default of no extra data.
  public static void trackClick$default(VideoRecordFragment fragment, String name, String position, Map data, int mask) {
    // Example: mask 6 sends position "icon" and no data, while mask 0 passes position and data
    // unchanged.
    fragment.reportEvent(name, (mask & 2) != 0 ? "icon" : position, (mask & 4) != 0 ? null : data);
  }

  /**
   * Static entry points taking the fragment; pickVideoFor is what the permission result in
   * onUploadClick calls.
   */
  public static final void pickVideoFor(VideoRecordFragment fragment) {
    fragment.pickVideo();
  }

  public static final void trackAlbumViewFor(VideoRecordFragment fragment) {
    fragment.trackAlbumView();
  }

  public static final void stopRecordingFor(VideoRecordFragment fragment) {
    fragment.stopRecording();
  }
}
