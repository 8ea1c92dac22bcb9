package com.garrovan.business.ugc.record;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.tordania.framework.fragment.BaseFragment;
import com.common.base.app.AppGlobals;
import com.common.base.ui.ToastHelper;
import com.framework.config.AppConfig;
import com.framework.stat.spm.PageInfo;
import com.framework.stat.spm.PageTracker;
import app.util2.AppUtils;
import com.garbeto.media.configuration.VideoConfiguration;
import com.garbeto.media.facade.record.CameraConfiguration;
import com.garbeto.media.facade.record.CameraListener;
import com.garbeto.media.facade.record.ShortVideoController;
import com.garbeto.media.facade.record.ShortVideoListener;
import com.uc.sdk.ulog.LogInternal;
import com.garrovan.business.ugc.dialog.ProcessDialog;
import app.record.media.DurationFilter;
import h.a.callback.DefaultCallback;
import app.databinding2.FragmentRecordBinding;
import com.garrovan.dialog.AbstractDialog;
import com.garrovan.dialog.SimpleContentDialog;
import com.garrovan.id.R;
import com.garrovan.navigation.router.UrlRouter;

import h.w.a.q_2;
import h.w.a.r_2;
import h.w.a.s_2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Recording screen that drives ShortVideoController, mirrors its state into observables for the
 * layout, and acts as the time source for the RecordTimeBar.
 */
public final class VideoRecordFragment extends BaseFragment implements CameraListener, ShortVideoListener,
    RecordTimeBar.TimeSource {
  public static final KProperty[] $$delegatedProperties;

  // Metadata of the delegated mVM property.
  static {
    KProperty[] properties = new KProperty[1];
    PropertyReference1Impl property = new PropertyReference1Impl(Reflection.a(VideoRecordFragment.class), "mVM",
        "getMVM()Lcom/garrovan/business/ugc/record/VideoRecordVM;");
    Reflection.a.a(property);
    properties[0] = property;
    $$delegatedProperties = properties;
  }

  /**
   * The view model is resolved lazily from this fragment's own ViewModelStore through the two
   * providers below.
   */
  public final Lazy viewModelDelegate = o.b.k.s_2.a(this, Reflection.a(
      VideoRecordVM.class),
      new ViewModelStoreProvider(new FragmentOwnerProvider(this)), null);
  public final h.x.a.n.b.a recordConfig = new h.x.a.n.b.a();
  public boolean minDurationReached;
  public final ObservableBoolean torchObservable = new ObservableBoolean(false);
  public final ObservableBoolean recordingObservable = new ObservableBoolean(false);
  public final ObservableBoolean hasClipsObservable = new ObservableBoolean(false);
  /**
   * Starts true to match the front-facing camera configured in onViewCreated.
   */
  public final ObservableBoolean facingObservable = new ObservableBoolean(true);
  /**
   * Set when clips must be combined once the running clip has stopped; onRecordStop consumes it.
   */
  public boolean pendingCombine;
  public FragmentRecordBinding binding;
  public ShortVideoController controller;
  public ProcessDialog processDialog;
  public boolean recording;
  public HashMap cachedViews;

  /**
   * Starts combining the recorded clips and shows the progress dialog. onCombineStop and
   * onCombineError dismiss it. The dialog is created in onViewCreated, so calling this earlier
   * ends in the throw path.
   */
  public final void combineClips() {
    ShortVideoController localShortVideoController = this.controller;
    if (localShortVideoController == null) {
      Intrinsics.b("mController");
      throw null;
    }
    localShortVideoController.combine();
    Dialog localDialog = this.processDialog;
    if (localDialog != null) {
      localDialog.show();
    } else {
      Intrinsics.b("mProcessDialog");
      throw null;
    }
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater,
      ViewGroup paramViewGroup, Bundle paramBundle) {
    if (paramLayoutInflater == null) {
      Intrinsics.a("inflater");
      throw null;
    }
    ViewDataBinding inflated = DataBindingUtil.inflate(paramLayoutInflater, R.layout.fragment_video_record,
        paramViewGroup, false);
    Intrinsics.a(inflated,
        "DataBindingUtil.inflate(\u2026record, container, false)");
    this.binding = ((FragmentRecordBinding) inflated);
    FragmentRecordBinding localBinding = this.binding;
    // The fragment and the view model must be set on the binding before it is evaluated below.
    if (localBinding != null) {
      localBinding.setFragment(this);
      localBinding = this.binding;
      if (localBinding != null) {
        Lazy localValue = this.viewModelDelegate;
        KProperty localKProperty = $$delegatedProperties[0];
        localBinding.setViewModel(
            (VideoRecordVM) localValue.getValue());
        localValue = this.viewModelDelegate;
        localKProperty = $$delegatedProperties[0];
        ((VideoRecordVM) localValue.getValue()).loadVideoCover();
        localBinding = this.binding;
        if (localBinding != null) {
          localBinding.g();
          localBinding = this.binding;
          if (localBinding != null) {
            return localBinding.f_2;
          }
          Intrinsics.b("mBinding");
          throw null;
        }
        Intrinsics.b("mBinding");
        throw null;
      }
      Intrinsics.b("mBinding");
      throw null;
    }
    Intrinsics.b("mBinding");
    throw null;
  }

  public final void onSwitchCameraClick(View paramView) {
    if (paramView == null) {
      Intrinsics.a("view");
      throw null;
    }
    Map params = new HashMap();
    ShortVideoController localShortVideoController = this.controller;
    if (localShortVideoController == null) {
      Intrinsics.b("mController");
      throw null;
    }
    // Read before switching, so the status is the facing before the tap: "2" means front, "1"
    // means back.
    params.put("status", localShortVideoController.facingFront() ? "2" : "1");
    // Mask 2 gives position "icon" but keeps the params.
    trackClick$default(this, "turn", null, params, 2);
    localShortVideoController = this.controller;
    if (localShortVideoController != null) {
      localShortVideoController.switchCamera();
    } else {
      Intrinsics.b("mController");
      throw null;
    }
  }

  public final void onBackClick(View paramView) {
    if (paramView == null) {
      Intrinsics.a("view");
      throw null;
    }
    requireActivity().onBackPressed();
  }

  public final void onFlashClick(View paramView) {
    if (paramView == null) {
      Intrinsics.a("view");
      throw null;
    }
    Map params = new HashMap();
    ShortVideoController localShortVideoController = this.controller;
    if (localShortVideoController == null) {
      Intrinsics.b("mController");
      throw null;
    }
    // Read before toggling, so "2" reports that the torch was on when tapped.
    params.put("status", localShortVideoController.isTorchOn() ? "2" : "1");
    trackClick$default(this, "flash", null, params, 2);
    localShortVideoController = this.controller;
    if (localShortVideoController == null) {
      Intrinsics.b("mController");
      throw null;
    }
    localShortVideoController.switchTorch();
    localShortVideoController = this.controller;
    if (localShortVideoController != null) {
      // Re-read after switchTorch so the icon follows the controller's real state.
      this.torchObservable.set(localShortVideoController.isTorchOn());
    } else {
      Intrinsics.b("mController");
      throw null;
    }
  }

  public final void onUploadClick(View paramView) {
    if (paramView == null) {
      Intrinsics.a("view");
      throw null;
    }
    new h.t.a.i(this).a("android.permission.WRITE_EXTERNAL_STORAGE")
        .a(AndroidSchedulers.mainThread())
        .a(h.s.a.n.h_2.a(h.u.a.n.b.b.a(this, Lifecycle.Event.ON_DESTROY))).a(new Consumer() {
          @Override
          public void accept(Object value) {
            Boolean granted = (Boolean) value;
            VideoRecordFragment.pickVideoFor(VideoRecordFragment.this);
          }
        });
    // Mask 6 reports position "icon" with no extra data.
    trackClick$default(this, "upload", null, null, 6);
  }

  public final void pickVideo() {
    h.x.a.m creator = new h.x.a.b(this).a(h.x.a.c.ofVideo());
    h.x.a.p.a.c cfg = creator.b;
    cfg.c_3 = true;
    cfg.f = false;

    h.x.a.p.a.a captureStrategy = new h.x.a.p.a.a(true, AppConfig.FILE_PROVIDER_AUTHORITY, "media");
    creator.b.l = captureStrategy;

    DurationFilter df = new DurationFilter();
    h.x.a.p.a.c cfg2 = creator.b;
    // The filter list can still be null here. It is created first so the add below always has a
    // list.
    if (cfg2.j == null) {
      cfg2.j = new ArrayList<>();
    }
    creator.b.j.add(df);

    creator.a(9, 1);
    creator.b(3);
    cfg = creator.b;
    cfg.e = -1;
    creator.a(0.85f);
    // The picker gets the same recordConfig instance this fragment keeps.
    cfg.p = this.recordConfig;
    cfg.s = true;
    cfg.t = true;
    h.x.a.p.a.c.c_2 callback = new h.x.a.p.a.c.c_2() {

    };
    creator.b.E = callback;
    creator.a(10000);
  }

  /**
   * Deletes only the most recent clip. It does nothing while recording or when the time bar holds
   * no clips.
   */
  public final void onDeleteClick(View paramView) {
    if (paramView == null) {
      Intrinsics.a("view");
      throw null;
    }
    if (this.recording) {
      return;
    }
    FragmentRecordBinding localFragmentRecordBinding = this.binding;
    if (localFragmentRecordBinding == null) {
      Intrinsics.b("mBinding");
      throw null;
    }
    if (localFragmentRecordBinding.timeBar.isEmpty()) {
      return;
    }
    String title = getString(R.string.dialog_delete_video_clip_title);
    String str1 = getString(R.string.delete);
    String str2 = getString(R.string.cancel);
    AbstractDialog dialog = SimpleContentDialog.Companion.newInstance(null, title, str1, str2, true, 17);
    FragmentManager localObject = getFragmentManager();
    if (localObject != null) {
      Intrinsics.a(localObject, "fragmentManager!!");
      dialog.showDefault(localObject);
      dialog.setCallback(new DefaultCallback<Void>()
      {
        @Override
        public void onConfirm()
        {
          VideoRecordFragment fragment = VideoRecordFragment.this;
          FragmentRecordBinding binding = fragment.binding;
          if (binding == null) {
            Intrinsics.b("mBinding");
            throw null;
          }
          // The time bar and the controller each drop their last clip, so both keep the same clip
          // count.
          binding.timeBar.removeLastClip();
          ShortVideoController controller = fragment.controller;
          if (controller == null) {
            Intrinsics.b("mController");
            throw null;
          }
          controller.deleteLastClip();
          ObservableBoolean hasClips = fragment.hasClipsObservable;
          FragmentRecordBinding binding1 = fragment.binding;
          if (binding1 == null) {
            Intrinsics.b("mBinding");
            throw null;
          }
          // Recomputed after removal; deleting the only clip turns this false.
          hasClips.set(!binding1.timeBar.isEmpty());
          FragmentRecordBinding binding2 = fragment.binding;
          if (binding2 == null) {
            Intrinsics.b("mBinding");
            throw null;
          }
          // The complete button may drop back to disabled if the remaining clips fall below the
          // minimum.
          fragment.updateCompleteButton(binding2.timeBar.canComplete());
          // Mask 4 keeps the "delete_pop" position and sends no data.
          VideoRecordFragment.trackClick$default(VideoRecordFragment.this, "confirm", "delete_pop", null, 4);
        }

        @Override
        public void onCancel()
        {
          VideoRecordFragment.trackClick$default(VideoRecordFragment.this, "cancel", "delete_pop", null, 4);
        }
      });
      trackClick$default(this, "delete", null, null, 6);
      r_2 controlEvent = new r_2("delete_pop");
      controlEvent.a("page_vseek_record");
      controlEvent.a("spm", PageTracker.Companion.buildSpm("record", "delete_pop"));
      h.w.a.o_2 analytics = h.w.a.o_2.b_3;
      Intrinsics.a(analytics, "UTAnalytics.getInstance()");
      analytics.a().a(controlEvent.a());
      return;
    }
    Intrinsics.a();
    throw null;
  }

  public final void trackAlbumView() {
    s_2 event = new q_2("page_vseek_album", "content");
    event.a("spm", PageTracker.Companion.buildSpm("album", "list"));
    event.a("ev_ct", "post");
    h.w.a.o_2 analytics = h.w.a.o_2.b_3;
    Intrinsics.a(analytics, "UTAnalytics.getInstance()");
    analytics.a().a(event.a());
  }

  public final void onNextClick(View paramView) {
    if (paramView == null) {
      Intrinsics.a("view");
      throw null;
    }
    ShortVideoController localShortVideoController = this.controller;
    if (localShortVideoController != null) {
      // Counts the finished clips only; the one still recording is added below.
      int i = localShortVideoController.getCurrentVideoClips().size();

      if (this.recording) {
        // Stop the running clip first; combining follows in onRecordStop.
        this.pendingCombine = true;
        FragmentRecordBinding fragmentRecordBinding = this.binding;
        if (fragmentRecordBinding != null) {
          fragmentRecordBinding.recordButtonLayout.stop();
          // Includes the clip that stop() is about to finish, so three finished clips plus a
          // running one report 4.
          i++;
        } else {
          Intrinsics.b("mBinding");
          throw null;
        }
      } else {
        this.pendingCombine = false;
        combineClips();
      }
      HashMap params = new HashMap();
      params.put("video_num", String.valueOf(i));
      localShortVideoController = this.controller;
      if (localShortVideoController == null) {
        Intrinsics.b("mController");
      }
      // Milliseconds to whole seconds, e.g. 12500 ms reports "12".
      params.put("video_tm", String.valueOf(localShortVideoController.getDuration() / 1000));
      trackClick$default(this, "next", null, params, 2);
      return;
    }
    Intrinsics.b("mController");
    throw null;
  }

  /**
   * Returns true when the quit dialog takes the back press, and false when there is nothing
   * recorded to lose.
   */
  @Override
  public boolean onBackPressed() {
    FragmentRecordBinding binding = this.binding;
    if (binding != null) {
      String cancelText = null;
      if (binding.timeBar.isEmpty()) {
        super.onBackPressed();
        return false;
      }
      String title = getString(R.string.dialog_quit_video_record);
      String confirmText = getString(R.string.quit);
      cancelText = getString(R.string.cancel);
      AbstractDialog dialog = SimpleContentDialog.Companion.newInstance(null, title, confirmText, cancelText, true, 17);
      FragmentManager fragmentManager = getFragmentManager();
      if (fragmentManager != null) {
        Intrinsics.a(fragmentManager, "fragmentManager!!");
        dialog.showDefault(fragmentManager);
        dialog.setCallback(new DefaultCallback<Void>() {
          @Override
          public void onConfirm() {
            FragmentRecordBinding binding = VideoRecordFragment.this.binding;
            if (binding != null) {
              // Clearing first makes the repeated onBackPressed see an empty time bar, so it
              // passes straight through instead of showing this dialog again.
              binding.timeBar.clear();
              VideoRecordFragment.this.requireActivity().onBackPressed();
            } else {
              Intrinsics.b("mBinding");
              throw null;
            }
          }
        });
        return true;
      }
      Intrinsics.a();
      throw null;
    }
    Intrinsics.b("mBinding");
    throw null;
  }

  /**
   * Teardown: closes the progress dialog, drops the static E reference, and releases the camera
   * view and the controller.
   */
  @Override
  public void m0() {
    super.m0();
    dismissProcessDialog();
    h.x.a.p.a.c.b.a.E = null;
    FragmentRecordBinding fragmentRecordBinding = this.binding;
    if (fragmentRecordBinding != null) {
      fragmentRecordBinding.cameraView.release();
      ShortVideoController controller = this.controller;
      if (controller == null) {
        Intrinsics.b("mController");
        throw null;
      }
      // The listener is cleared before release, so this fragment is no longer registered when the
      // controller shuts down.
      controller.setListener(null);
      ShortVideoController controller1 = this.controller;
      if (controller1 != null) {
        controller1.release();
      } else {
        Intrinsics.b("mController");
        throw null;
      }
    } else {
      Intrinsics.b("mBinding");
      throw null;
    }
  }

  @Override
  public void onCombineError(int i) {
    LogInternal.d("VideoRecordFragment", "onCombineError: " + i);
    dismissProcessDialog();
  }

  @Override
  public void onCombineStop(String s) {
    LogInternal.d("VideoRecordFragment", "onCombineStop: " + s);
    // The combined file's path is handed to the publish page as "video_path".
    this.navigateToPublish("/ugc/publish/content", s);
    this.dismissProcessDialog();
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    if (view == null) {
      Intrinsics.a("view");
      throw null;
    }
    this.rootView = view;
    initToolbar(view);

    FragmentRecordBinding binding4 = this.binding;
    if (binding4 == null) {
      Intrinsics.b("mBinding");
      throw null;
    }
    // The controller does not exist yet. It is created further down, so callbacks wired here must
    // not fire before then.
    binding4.recordButtonLayout.setCallback(new RecordBtnCallback(this));
    FragmentRecordBinding binding5 = this.binding;
    if (binding5 == null) {
      Intrinsics.b("mBinding");
      throw null;
    }
    binding5.timeBar.setRecordListener(this);
    Context requireContext = requireContext();
    Intrinsics.a(requireContext, "requireContext()");
    this.processDialog = new ProcessDialog(requireContext, R.style.alert_dialog_full);
    Dialog dialog = this.processDialog;
    if (dialog == null) {
      Intrinsics.b("mProcessDialog");
      throw null;
    }
    dialog.setOnKeyListener(new RecordKeyListener(this));
    FragmentRecordBinding binding2 = this.binding;
    if (binding2 == null) {
      Intrinsics.b("mBinding");
      throw null;
    }
    TextView hintView = binding2.tvRecordHint;
    Intrinsics.a(hintView, "mBinding.tvRecordHint");
    // The "5s" in the hint matches the 5000 ms minimum set on the controller below.
    hintView.setText(getString(R.string.video_record_hint, new Object[]{"5s"}));
    FragmentRecordBinding binding3 = this.binding;
    if (binding3 == null) {
      Intrinsics.b("mBinding");
      throw null;
    }
    updateCompleteButton(binding3.timeBar.canComplete());
    VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().build();
    CameraConfiguration cameraConfiguration = new CameraConfiguration.Builder()
        .setFacing(CameraConfiguration.Facing.FRONT).setFocusMode(CameraConfiguration.FocusMode.BOTH).build();
    Context context = requireContext();
    // All configuration below is applied before the controller is used. Minimum and maximum clip
    // time are 5 s and 60 s.
    this.controller = new ShortVideoController(context);
    ShortVideoController controller = this.controller;
    if (controller == null) {
      Intrinsics.b("mController");
      throw null;
    }
    controller.setRecordAudioOnDuet(false);
    ShortVideoController controller2 = this.controller;
    if (controller2 == null) {
      Intrinsics.b("mController");
      throw null;
    }
    FragmentRecordBinding binding = this.binding;
    if (binding == null) {
      Intrinsics.b("mBinding");
      throw null;
    }
    controller2.setRenderCameraView(binding.cameraView);
    ShortVideoController ctrl = this.controller;
    if (ctrl == null) {
      Intrinsics.b("mController");
      throw null;
    }
    ctrl.setCameraListener(this);
    ShortVideoController ctrl2 = this.controller;
    if (ctrl2 == null) {
      Intrinsics.b("mController");
      throw null;
    }
    ctrl2.mirror(false);
    controller2 = this.controller;
    if (controller2 == null) {
      Intrinsics.b("mController");
      throw null;
    }
    controller2.setVideoConfiguration(videoConfiguration);
    controller2 = this.controller;
    if (controller2 == null) {
      Intrinsics.b("mController");
      throw null;
    }
    controller2.setCameraConfiguration(cameraConfiguration);
    controller2 = this.controller;
    if (controller2 == null) {
      Intrinsics.b("mController");
      throw null;
    }
    controller2.setListener(this);
    controller2 = this.controller;
    if (controller2 == null) {
      Intrinsics.b("mController");
      throw null;
    }
    controller2.setMinTime(5000L);
    controller2 = this.controller;
    if (controller2 == null) {
      Intrinsics.b("mController");
      throw null;
    }
    controller2.setMaxTime(60000L);
    // Runs once, on the main thread, one second after the view is created.
    AndroidSchedulers.mainThread().scheduleDirect(new FacingCheckTask(this), 1L, TimeUnit.SECONDS);
  }

  /**
   * The spm is built from the host activity's page name plus the position, and the event is named
   * under the current page. Caller data is added before the fixed "spm" and "ev_ct" keys.
   */
  public final void reportEvent(String name, String position, Map<String, String> data) {
    PageTracker.Companion tracker = PageTracker.Companion;
    FragmentActivity activity = requireActivity();
    Intrinsics.a(activity, "requireActivity()");
    PageInfo pageInfo = tracker.getPageInfo(activity);
    String spm = PageTracker.Companion.buildSpm(pageInfo.pageName, position);
    String currentPageName = AppUtils.getCurrentPageName(AppGlobals.context);
    s_2 event = new q_2(currentPageName, name);
    if (data != null) {
      event.a(data);
    }
    event.a("spm", spm);
    event.a("ev_ct", "post");
    h.w.a.o_2 analytics = h.w.a.o_2.b_3;
    Intrinsics.a(analytics, "UTAnalytics.getInstance()");
    analytics.a().a(event.a());
  }

  @Override
  public void clearViewCache() {
    HashMap localHashMap = this.cachedViews;
    if (localHashMap != null) {
      localHashMap.clear();
    }
  }

  public final void dismissProcessDialog() {
    Dialog localDialog = this.processDialog;
    if (localDialog != null) {
      // Cancels only a showing dialog, so repeated dismiss calls are harmless. An unset dialog
      // ends in the throw path.
      if (localDialog.isShowing()) {
        localDialog = this.processDialog;
        if (localDialog != null) {
          localDialog.cancel();
        } else {
          Intrinsics.b("mProcessDialog");
          throw null;
        }
      }
    } else {
      Intrinsics.b("mProcessDialog");
      throw null;
    }
  }

  /**
   * Forwards every extra of the launching intent and sets "video_path" after them, so this path
   * replaces any extra with that key.
   */
  public final void navigateToPublish(String paramString1, String path) {
    Bundle bundle = new Bundle();
    FragmentActivity localFragmentActivity = requireActivity();
    Intrinsics.a(localFragmentActivity, "requireActivity()");
    Intent localIntent = localFragmentActivity.getIntent();
    Intrinsics.a(localIntent, "requireActivity().intent");
    bundle.putAll(localIntent.getExtras());
    bundle.putString("video_path", path);

    UrlRouter.open(paramString1, null, bundle, 2);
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
      Intrinsics.a(hintView, "mBinding.tvRecordHint");
      // Fades only from full opacity, so calls during or after the 200 ms fade do not restart it.
      if (hintView.getAlpha() == 1.0f) {
        binding = this.binding;
        if (binding != null) {
          binding.tvRecordHint.animate().alpha(0.0f).setDuration(200L).start();
          return;
        } else {
          Intrinsics.b("mBinding");
          throw null;
        }
      } else {
        return;
      }
    } else {
      Intrinsics.b("mBinding");
      throw null;
    }
  }

  /**
   * Elapsed recorded time in milliseconds, read by the RecordTimeBar.
   */
  @Override
  public long getTime() {
    ShortVideoController controller = this.controller;
    if (controller != null) {
      return controller.getDuration();
    }
    Intrinsics.b("mController");
    throw null;
  }

  /**
   * Stops the running clip. hasClips is read from the time bar and the hint is hidden before the
   * controller is told to stop.
   */
  public final void stopRecording() {
    this.recordingObservable.set(false);

    hasClipsObservable.set(!binding.timeBar.isEmpty());
    hideRecordHint();
    controller.stopRecord();
    recording = false;

    HashMap params = new HashMap();
    params.put("status", "2");
    trackClick$default(this, "record", null, params, 2);
  }

  /**
   * A disabled button is drawn at 30% opacity and cannot be tapped.
   */
  public final void updateCompleteButton(boolean z) {
    FragmentRecordBinding binding = this.binding;
    if (binding != null) {
      ImageView completeView = binding.ivCompleteRecord;
      Intrinsics.a(completeView, "mBinding.ivCompleteRecord");
      completeView.setAlpha(z ? 1.0f : 0.3f);

      FragmentRecordBinding binding1 = this.binding;
      if (binding1 != null) {
        ImageView completeView1 = binding1.ivCompleteRecord;
        Intrinsics.a(completeView1, "mBinding.ivCompleteRecord");
        completeView1.setEnabled(z);
        return;
      } else {
        Intrinsics.b("mBinding");
        throw null;
      }
    } else {
      Intrinsics.b("mBinding");
      throw null;
    }
  }

  @Override
  public void o0() {
    super.o0();
    clearViewCache();
  }

  @Override
  public void onCameraChange() {
    ObservableBoolean observableBoolean = this.facingObservable;
    ShortVideoController controller = this.controller;
    if (controller != null) {
      observableBoolean.set(controller.facingFront());
      this.torchObservable.set(this.controller.isTorchOn());
    } else {
      Intrinsics.b("mController");
      throw null;
    }
  }

  @Override
  public void onOpenFail(int type) {
    String str = null;
    // Codes 1, 2, 3 and 4 map to "not supported", "no camera" and "busy" (for both 3 and 4). Any
    // other code shows nothing.
    if (type != 1) {
      if (type != 2) {
        if ((type == 3) || (type == 4)) {
          ToastHelper.Companion toast = ToastHelper.Companion;
          str = getString(R.string.camera_error_is_busy);
          Intrinsics.a((Object) str, "getString(R.string.camera_error_is_busy)");
          toast.show(str);
          return;
        }
        return;
      }
      ToastHelper.Companion toast2 = ToastHelper.Companion;
      str = getString(R.string.camera_error_no_camera);
      Intrinsics.a((Object) str, "getString(R.string.camera_error_no_camera)");
      toast2.show(str);
      return;
    }
    ToastHelper.Companion toast3 = ToastHelper.Companion;
    str = getString(R.string.camera_error_not_support);
    Intrinsics.a((Object) str, "getString(R.string.camera_error_not_support)");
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
      binding.timeBar.start();
    } else {
      Intrinsics.b("mBinding");
      throw null;
    }
  }

  /**
   * When z is false, the clip just stopped is taken off the time bar.
   */
  @Override
  public void onRecordStop(boolean z) {
    FragmentRecordBinding binding = this.binding;
    if (binding != null) {
      binding.timeBar.stop();
      FragmentRecordBinding binding1 = this.binding;
      if (binding1 != null) {
        updateCompleteButton(binding1.timeBar.canComplete());
        if (!z) {
          FragmentRecordBinding binding2 = this.binding;
          if (binding2 != null) {
            binding2.timeBar.removeLastClip();
          } else {
            Intrinsics.b("mBinding");
            throw null;
          }
        }
        // The flag is cleared before combining, so one stop combines only once.
        if (pendingCombine) {
          pendingCombine = false;
          combineClips();
        }
      } else {
        Intrinsics.b("mBinding");
        throw null;
      }
    } else {
      Intrinsics.b("mBinding");
      throw null;
    }
  }

  @Override
  public void onRecordTimeUpdate(long j) {
    // Strictly greater: 5000 ms does not unlock, 5001 ms does. The flag makes this run only once
    // while it stays set.
    if (j > 5000) {
      if (!minDurationReached) {
        minDurationReached = true;
        hideRecordHint();
        updateCompleteButton(minDurationReached);
      }
    }
  }

  /**
   * At 60 s the time bar is finished and recording stops. The flag then makes onRecordStop combine
   * the clips.
   */
  @Override
  public void reachMax() {
    FragmentRecordBinding binding = this.binding;
    if (binding != null) {
      binding.timeBar.finish();
      this.stopRecording();
      pendingCombine = true;
    } else {
      Intrinsics.b("mBinding");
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
  public void u0() {
    super.u0();
    ShortVideoController localShortVideoController = this.controller;
    if (localShortVideoController != null) {
      if (localShortVideoController.isRecording()) {
        localShortVideoController = this.controller;
        if (localShortVideoController != null) {
          localShortVideoController.onPause();
        } else {
          Intrinsics.b("mController");
          throw null;
        }
      }
    } else {
      Intrinsics.b("mController");
      throw null;
    }
  }

  @Override
  public void y0() {
    super.y0();
    ObservableBoolean localObservableBoolean = this.torchObservable;
    ShortVideoController localShortVideoController = this.controller;
    if (localShortVideoController != null) {
      localObservableBoolean.set(localShortVideoController.isTorchOn());
      localShortVideoController = this.controller;
      if (localShortVideoController != null) {
        localShortVideoController.onResume();
      } else {
        Intrinsics.b("mController");
        throw null;
      }
    } else {
      Intrinsics.b("mController");
      throw null;
    }
  }

  /**
   * Static access to the binding; an unset binding ends in the throw path.
   */
  public static final FragmentRecordBinding getBinding(VideoRecordFragment fragment) {
    FragmentRecordBinding b = fragment.binding;
    if (b != null) {
      return b;
    }
    Intrinsics.b("mBinding");
    throw null;
  }

  // Bit 2 of the mask selects the default position "icon", bit 4 the default of no extra data.
  public static void trackClick$default(VideoRecordFragment fragment, String str, String str2, Map map, int i) {
    // Example: mask 6 sends position "icon" and no data, while mask 0 passes str2 and map
    // unchanged.
    fragment.reportEvent(str, (i & 2) != 0 ? "icon" : str2, (i & 4) != 0 ? null : map);
  }

  /**
   * Static bridge that the permission consumer in onUploadClick calls to open the picker.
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
