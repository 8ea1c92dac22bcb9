/*
 * Runs the home screen: a FragmentTabContainer holding four fragment tabs (feed, follow, notice,
 * userme) under a BottomNavigationBar with five items, where the extra record item at bar position
 * 2 leads to video capture instead of a tab. handleTabSelect decides whether a bar item may be
 * selected, gates follow, notice and userme behind LoginGuard, and calls switchTab. selectTab maps
 * a tag from a new intent to a bar position and a container index. Three view models are fetched
 * lazily from this activity's ViewModelStore, onCreate must run before any binding read, and
 * lifecycle callbacks report to ActivityTracker and start and stop UploadUiManager.
 */
package com.garrovan.business.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelLazy;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.activity.BaseActivity;
import app.util.ApplicationContext;
import app.common.ui.statusbar.ImmersiveStatusBar;
import com.platform.stat.spm.SpmConfig;
import account.AccountClient;
import account.login.provider.LoginProvider;
import com.tordania.account.core.AccountManager;
import com.tordania.account.core.data.source.local.AccountInfo;
import feed.model.PageStatInfo;
import app.util.ToastHelper;
import app.device2.ActivityTracker;
import base.util.SharedPrefsUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uc.base.share.ShareActivityResultProxy;
import com.ut.mini.UTAnalytics;
import app.account.login.observers.LoginGuard;
import com.garrovan.business.account.profile.me.ProfileMeFragment;
import com.garrovan.business.feed.card.video.VideoBizViewModel;
import com.garrovan.business.msgbox.MsgCategoryFragment;
import com.garrovan.business.msgbox.MsgCategoryVM;
import com.garrovan.business.tab.BottomNavigationBar;
import com.garrovan.business.tab.FragmentTabContainer;
import com.garrovan.business.ugc.publish.UgcPageViewModel;
import com.garrovan.business.ugc.publish.upload.UploadUiManager;
import app.databinding2.ActivityHomeContainerBinding;
import com.garrovan.dialog.AbstractDialog;
import com.garrovan.dialog.SimpleContentDialog;
import com.garrovan.id.R;
import app.monitor.BusinessMessages;
import app.router.UrlRouter;
import com.ut.mini.UTHitBuilders.UTControlHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;
import com.ut.mini.UTPageHitHelper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.concurrent.TimeUnit;

@Route(
   path = "/home/open"
)
public final class HomeActivity extends BaseActivity {
    /**
     * Reflective property references for the lazy view models: index 0 is mUgcVM, 1 is
     * mMsgViewModel and 2 is mVideoViewModel, matching the reads next to each getValue call.
     */
    public static final KProperty[] delegatedProperties;
    public static final Companion companion;
    public ActivityHomeContainerBinding binding;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; because it starts at
     * 0, the first press always shows the toast.
     */
    public long lastBackPressTime;
    /**
     * Dismissed through PopupHelper whenever the record item is tapped.
     */
    public PopupWindow popupWindow;
    /**
     * Created and started at the end of onCreate and stopped in onDestroy; a read before creation
     * throws.
     */
    public UploadUiManager uploadUiManager;
    /**
     * Each Lazy resolves its view model on the first getValue, using this activity's
     * ViewModelStore and default factory, so the instance outlives configuration changes; that
     * first read must come after the activity is attached, from onCreate onward.
     */
    public final Lazy mUgcVM;
    public final Lazy mMsgViewModel;
    public final Lazy mVideoViewModel;
    /**
     * The pending wait for login started by a record tap; each new tap disposes the previous wait
     * so only one can fire.
     */
    private Disposable recordLoginDisposable;

    static {
        // Builds delegatedProperties once, then the Companion singleton.
        KProperty[] properties = new KProperty[3];
        PropertyReference1Impl ugcProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HomeActivity.class), "mUgcVM", "getMUgcVM()Lcom/garrovan/business/ugc/publish/UgcPageViewModel;");
        Reflection.property1(ugcProperty);
        properties[0] = ugcProperty;
        PropertyReference1Impl msgProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HomeActivity.class), "mMsgViewModel", "getMMsgViewModel()Lcom/garrovan/business/msgbox/MsgCategoryVM;");
        Reflection.property1(msgProperty);
        properties[1] = msgProperty;
        PropertyReference1Impl videoProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HomeActivity.class), "mVideoViewModel", "getMVideoViewModel()Lcom/garrovan/business/feed/card/video/VideoBizViewModel;");
        Reflection.property1(videoProperty);
        properties[2] = videoProperty;
        delegatedProperties = properties;
        companion = new HomeActivity.Companion(null);
    }

    public HomeActivity() {
        // Nothing is created here: each ViewModelLazy keeps only the class and the two producers
        // until its value is first read.
        UgcViewModelFactory ugcFactory = new UgcViewModelFactory(this);
        this.mUgcVM = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(UgcPageViewModel.class), new UgcViewModelStore(this), ugcFactory);
        MsgViewModelFactory msgFactory = new MsgViewModelFactory(this);
        this.mMsgViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(MsgCategoryVM.class), new MsgViewModelStore(this), msgFactory);
        VideoViewModelFactory videoFactory = new VideoViewModelFactory(this);
        this.mVideoViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(VideoBizViewModel.class), new VideoViewModelStore(this), videoFactory);
    }

    /**
     * Static reader for other classes; throws if called before onCreate has inflated the binding.
     */
    public static final ActivityHomeContainerBinding accessBinding(HomeActivity activity) {
        ActivityHomeContainerBinding homeBinding = activity.binding;
        if (homeBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        return homeBinding;
    }

    public static final void accessUpdateFeedState(HomeActivity activity, String tab) {
        activity.updateFeedState(tab);
    }

    public static final void accessSelectTab(HomeActivity activity, String tab, Bundle args) {
        activity.selectTab(tab, args);
    }

    public static final boolean accessHandleTabSelect(HomeActivity activity, BottomNavigationBar.TabHolder tabView) {
        return activity.handleTabSelect(tabView);
    }

    public static final void accessRequestRecordPermissions(HomeActivity activity) {
        activity.requestRecordPermissions();
    }

    @Override
    public int getExitAnim() {
       return -1;
    }

    @Override
    public void initStatusBar() {
       // Light status-bar icons exist only from API 23, so older devices keep the system bar as it
       // is.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           ImmersiveStatusBar.Companion.setStatusBarColor(this, Color.TRANSPARENT);
          ImmersiveStatusBar.Companion statusBar = ImmersiveStatusBar.Companion;
          Window window = this.getWindow();
          Intrinsics.checkExpressionValueIsNotNull(window, "window");
         statusBar.setLightMode(window, false);
       }
    }

    // Emits true at once when signed in; else opens the login page (entry "12", the record item)
    // and emits true once a login arrives.
    private Observable<Boolean> observeLogin() {
        AccountManager manager = AccountManager.Companion.getInstance();
        if (manager.loggedIn) {
            return Observable.just(true);
        }
        LoginGuard.Companion.checkLogin(getResources().getString(R.string.login_main_tips), "12");
        // filter drops logged-out updates and take(1) ends the stream after the first login, so
        // the record consumer gets at most one value per tap.
        return manager.accountInfoRelay.filter(AccountInfo::isLogin).take(1).map(info -> true);
    }

    // Returns whether the bottom bar may select the tab; tabs that need login stay unselected without it.
    public final boolean handleTabSelect(BottomNavigationBar.TabHolder tabView) {
        // The bar item's tag picks the branch. Follow, notice and userme pass login entries 11, 13
        // and 14 to LoginGuard, and a false result keeps the current tab and returns false.
        String tag = tabView.getItem().getTab();
        boolean selected = true;
        switch (tag) {
            case "follow": {
                LoginGuard.Companion loginGuard = LoginGuard.Companion;
                Context context = ApplicationContext.context;
                Intrinsics.checkExpressionValueIsNotNull(context, "ApplicationContext.get()");
                String tips = context.getResources().getString(R.string.login_main_tips);
                Intrinsics.checkExpressionValueIsNotNull(tips, "ApplicationContext.get()\u2026R.string.login_main_tips)");
                if (loginGuard.checkLogin(tips, "11")) {
                    this.switchTab("follow");
                } else {
                    selected = false;
                }
                return selected;
            }
            case "notice": {
                LoginGuard.Companion loginGuard = LoginGuard.Companion;
                Context context = ApplicationContext.context;
                Intrinsics.checkExpressionValueIsNotNull(context, "ApplicationContext.get()");
                String tips = context.getResources().getString(R.string.login_main_tips);
                Intrinsics.checkExpressionValueIsNotNull(tips, "ApplicationContext.get()\u2026R.string.login_main_tips)");
                if (loginGuard.checkLogin(tips, "13")) {
                    ActivityHomeContainerBinding homeBinding = this.binding;
                    if (homeBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                    }

                    // Entering the notice tab hides the unread badge on its bar item; a missing
                    // tab or badge is skipped.
                    BottomNavigationBar.TabHolder noticeTab = homeBinding.bottomNavigationBar.findTab("notice");
                    if (noticeTab != null) {
                        TextView badge = noticeTab.getRedDotNum();
                        if (badge != null && badge.getVisibility() == View.VISIBLE) {
                            badge.setVisibility(View.GONE);
                        }
                    }
                    this.switchTab("notice");
                } else {
                    selected = false;
                }
                return selected;
            }
            case "record": {
                if (this.recordLoginDisposable != null) {
                    this.recordLoginDisposable.dispose();
                }
                // Waits on the main thread for a login and hands it to RecordLoginConsumer;
                // AutoDispose ends the wait when the activity reaches ON_DESTROY.
                this.recordLoginDisposable = observeLogin()
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new RecordLoginConsumer(this));
                PopupHelper.INSTANCE.dismiss(this.popupWindow);
                // Returning false keeps record from becoming the selected bar item, so the bar
                // stays on the current tab.
                return false;
            }
            case "userme": {
                LoginGuard.Companion loginGuard = LoginGuard.Companion;
                Context context = ApplicationContext.context;
                Intrinsics.checkExpressionValueIsNotNull(context, "ApplicationContext.get()");
                String tips = context.getResources().getString(R.string.login_main_tips);
                Intrinsics.checkExpressionValueIsNotNull(tips, "ApplicationContext.get()\u2026R.string.login_main_tips)");
                if (loginGuard.checkLogin(tips, "14")) {
                    this.switchTab("userme");
                } else {
                    selected = false;
                }
                return selected;
            }
            // The feed tab needs no login and can always be selected; an unknown tag falls through
            // to the final return and is refused.
            case "feed":
                this.switchTab("feed");
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Inflated without a parent and then set as the content view; every later binding read in
       // this class depends on this assignment.
       ActivityHomeContainerBinding inflated = ActivityHomeContainerBinding.inflate(this.getLayoutInflater(), null, false);
       Intrinsics.checkExpressionValueIsNotNull(inflated, "ActivityHomeContainerBin\u2026outInflater, null, false)");
       this.binding = inflated;
       ViewDataBinding dataBinding = this.binding;
       if (dataBinding == null) {
           Intrinsics.throwUninitializedPropertyAccessException("binding");
       }

       // Registers this activity as lifecycle owner so LiveData expressions in the layout update
       // with its lifecycle.
       dataBinding.setLifecycleOwner(this);
       dataBinding = this.binding;
       if (dataBinding == null) {
           Intrinsics.throwUninitializedPropertyAccessException("binding");
       }

       this.setContentView(dataBinding.getRoot());
       UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
       UTPageHitHelper.getInstance().trackExposure(this);
       ActivityHomeContainerBinding homeBinding = this.binding;
       if (homeBinding == null) {
           Intrinsics.throwUninitializedPropertyAccessException("binding");
       }

       homeBinding.tabContainer.setup(this, this.getSupportFragmentManager());
       homeBinding = this.binding;
       if (homeBinding == null) {
           Intrinsics.throwUninitializedPropertyAccessException("binding");
       }

       // Container indexes follow the addTab order: feed 0, follow 1, notice 2, userme 3.
       // selectTab and getTabFragment rely on this order.
       homeBinding.tabContainer.addTab("feed", HomeFragment.class, null);
       // The follow tab gets RecommendFragment arguments that carry its request path, page stat
       // info and an spm built from follow and list.
       PageStatInfo statInfo = new PageStatInfo("page_vseek_follow", "home", SpmConfig.Companion.build("follow", "list"), null);
       Bundle followArgs = RecommendFragment.Companion.buildArguments("v1/video/follow", "-666", statInfo);
       homeBinding = this.binding;
       if (homeBinding == null) {
           Intrinsics.throwUninitializedPropertyAccessException("binding");
       }

       homeBinding.tabContainer.addTab("follow", FeedFollowFragment.class, followArgs);
       homeBinding = this.binding;
       if (homeBinding == null) {
           Intrinsics.throwUninitializedPropertyAccessException("binding");
       }

       homeBinding.tabContainer.addTab("notice", MsgCategoryFragment.class, null);
       homeBinding = this.binding;
       if (homeBinding == null) {
           Intrinsics.throwUninitializedPropertyAccessException("binding");
       }

       homeBinding.tabContainer.addTab("userme", ProfileMeFragment.class, null);
       homeBinding = this.binding;
       if (homeBinding == null) {
           Intrinsics.throwUninitializedPropertyAccessException("binding");
       }

       homeBinding.tabContainer.setOnTabChangeListener(new TabChangeHandler(this));
       homeBinding = this.binding;
       if (homeBinding == null) {
           Intrinsics.throwUninitializedPropertyAccessException("binding");
       }

       BottomNavigationBar bar = homeBinding.bottomNavigationBar;
       Intrinsics.checkExpressionValueIsNotNull(bar, "binding.bottomBar");
       // Bar positions follow the addItem order: feed 0, follow 1, record 2, notice 3, userme 4;
       // record passes 0 for both tint and label.
       BottomNavigationBar.BottomBarItem item = new BottomNavigationBar.BottomBarItem("feed", R.drawable.selector_tab_home, R.color.white, R.string.tab_home);
       bar.addItem(item);
       item = new BottomNavigationBar.BottomBarItem("follow", R.drawable.selector_tab_follow, R.color.white, R.string.tab_follow);
       bar.addItem(item);
       item = new BottomNavigationBar.BottomBarItem("record", R.drawable.ic_tab_shoot, 0, 0);
       bar.addItem(item);
       item = new BottomNavigationBar.BottomBarItem("notice", R.drawable.selector_tab_message, R.color.white, R.string.tab_message);
       bar.addItem(item);
       item = new BottomNavigationBar.BottomBarItem("userme", R.drawable.selector_tab_me, R.color.white, R.string.tab_me);
       bar.addItem(item);
       bar.refreshTabs();
       bar.setOnSelectListener(new TabSelectHandler(this));
       bar.setOnReselectListener(new TabReselectHandler(this));
       // Restores the bar position saved under key_tab_index, so a recreated activity returns to
       // its tab; a fresh start selects position 0, the feed.
       bar.setSelectedPosition(savedInstanceState != null ? savedInstanceState.getInt("key_tab_index", 0) : 0);
        // The unread count is observed with this activity's lifecycle and passed, together with
        // the bar, to MsgCountObserver; onStart triggers a refresh of it.
        this.getMsgViewModel().getUnreadCount().observe(this, new MsgCountObserver(this, bar));
       // DelayedInitTask runs once on the main thread, five seconds after onCreate.
       AndroidSchedulers.mainThread().scheduleDirect(new DelayedInitTask(this), 5L, TimeUnit.SECONDS);
       this.uploadUiManager = new UploadUiManager(this);
        UploadUiManager manager = this.uploadUiManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUploadUiManager");
        }

        manager.start();
    }

    @Override
    public void onNewIntent(Intent intent) {
       if (intent == null) {
           Intrinsics.checkNotNullParameter(null, "intent");
       }

        // Only a non-empty tab extra triggers a switch; in every case the intent then goes to the
        // base class.
        String tab = intent.getStringExtra("tab");
        boolean isEmpty;
        if (tab != null && tab.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

       if (!isEmpty) {
          // The switch is posted to the main thread 100 ms later and passes all intent extras, tab
          // included, as the tab's arguments.
          AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
              @Override
              public final void run() {
                  HomeActivity.accessSelectTab(HomeActivity.this, tab, intent.getExtras());
              }
          }, 100L, TimeUnit.MILLISECONDS);
       }

       super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       // Every result reaches the login provider, when one exists, and then the share proxy, so
       // login and share flows started from this activity both get their replies.
       LoginProvider loginProvider = ((AccountClient) AccountManager.Companion.getInstance().getLoginClient()).loginProvider;
       if (loginProvider != null) {
          loginProvider.onActivityResult(requestCode, resultCode, data);
       }

       ShareActivityResultProxy.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
       super.onSaveInstanceState(outState);
       if (this.binding != null) {
          // Stores the bar position rather than the container index, because onCreate restores it
          // with setSelectedPosition.
          outState.putInt("key_tab_index", this.binding.bottomNavigationBar.getSelectedPosition());
       }
    }

    @Override
    public void onStart() {
       super.onStart();
        // Refreshing on each start keeps the unread count current when the user comes back to the
        // home screen.
        Lazy lazy = this.mMsgViewModel;
        KProperty property = delegatedProperties[1];
       ((MsgCategoryVM) lazy.getValue()).refreshUnread(this);
    }

    @Override
    public void onDestroy() {
       super.onDestroy();
        // Teardown order: stop uploads, flush preferences, send the shutdown message, clear
        // pending toasts, then tell ActivityTracker the launcher is destroyed.
        UploadUiManager manager = this.uploadUiManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUploadUiManager");
        }

        manager.stop();
       SharedPrefsUtils.flush();
        BusinessMessages.BusinessMessageSender messages = BusinessMessages.companion;
       messages.sendShutdownMessage();
       ToastHelper.INSTANCE.clear();
       ActivityTracker.notifyLauncherDestroyed();
    }

    @Override
    public void onPause() {
       super.onPause();
       // Pause and resume are passed on to ActivityTracker in step with the lifecycle.
       ActivityTracker.notifyLauncherPaused();
    }

    @Override
    public void onResume() {
       super.onResume();
       ActivityTracker.notifyLauncherResumed();
    }

    public final void requestRecordPermissions() {
       // RxPermissions asks for camera, storage write and audio together and emits one value,
       // which is true only when all three are granted; AutoDispose disposes the subscription on
       // ON_DESTROY.
       new RxPermissions(this)
               .request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
               .observeOn(AndroidSchedulers.mainThread())
               .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
               .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                // When all permissions are granted, the UGC view model prepares recording before
                // the record page opens with an empty Bundle.
                if (it.booleanValue()) {
                    Lazy lazy = HomeActivity.this.mUgcVM;
                    KProperty property = HomeActivity.delegatedProperties[0];
                    ((UgcPageViewModel) lazy.getValue()).prepareRecord();
                    UrlRouter.navigate("/ugc/video/record", null, new Bundle(), 2);
                } else {
                    String hintText = HomeActivity.this.getString(R.string.permisson_hint);
                    String okText = HomeActivity.this.getString(R.string.set_permisson);
                    String cancelText = HomeActivity.this.getString(R.string.cancel);
                    // Otherwise a centered dialog shows the permission hint with set_permisson and
                    // cancel buttons, and PermissionDialogCallback handles the choice.
                    AbstractDialog dialog = SimpleContentDialog.Companion.newInstance(null, hintText, okText, cancelText, true, Gravity.CENTER);
                    FragmentManager fragmentManager = HomeActivity.this.getSupportFragmentManager();
                    Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
                    dialog.showDefault(fragmentManager);
                    dialog.setCallback(new PermissionDialogCallback(HomeActivity.this));
                }
            }
        });
    }

   // Only the follow tab turns autoplay on; the feed tab leaves it as it is.
   public final void updateFeedState(String tab) {
      // Any other tag, such as notice or userme, reaches the end and turns autoplay off.
      int hashCode = tab.hashCode();
      VideoBizViewModel videoViewModel;
      if (hashCode != -1268958287) {
         if (hashCode == 3138974 && tab.equals("feed")) {
            return;
         }
      } else if (tab.equals("follow")) {
          videoViewModel = (VideoBizViewModel)this.mVideoViewModel.getValue();
          videoViewModel.setAutoPlay(true);
          return;
      }

      videoViewModel = (VideoBizViewModel)this.mVideoViewModel.getValue();
      videoViewModel.setAutoPlay(false);
   }

    /**
     * Maps a tag to its container index: follow 1, notice 2, userme 3, and anything else, feed
     * included, 0. Each hashCode case is confirmed with equals, so a different string with the
     * same hash still gets 0.
     */
    public final void selectTab(String tab, Bundle args) {
       int index;
      switch (tab.hashCode()) {
         case -1268958287:
            if (tab.equals("follow")) {
               index = 1;
            } else {
               index = 0;
            }
            break;
         case -1039690024:
            if (tab.equals("notice")) {
               index = 2;
            } else {
               index = 0;
            }
            break;
         case -836029789:
            if (tab.equals("userme")) {
               index = 3;
            } else {
               index = 0;
            }
            break;
         case 3138974:
            tab.equals("feed");
         default:
            index = 0;
      }

       ActivityHomeContainerBinding homeBinding = this.binding;
       if (homeBinding == null) {
           Intrinsics.throwUninitializedPropertyAccessException("binding");
       }

       // The bar has the record item at position 2, so notice and userme sit one further on.
       homeBinding.bottomNavigationBar.setSelectedPosition(index >= 2 ? index + 1 : index);
       // For example, userme gives index 3, selects bar position 4, and sends args to container
       // fragment 3. Args are delivered only when that fragment implements TabArgumentsReceiver; a
       // null fragment fails instanceof and gets nothing.
       if (args != null) {
           homeBinding = this.binding;
           if (homeBinding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
           }

           Fragment fragment = homeBinding.tabContainer.getTabFragment(index);
          if (fragment instanceof FragmentTabContainer.TabArgumentsReceiver) {
             ((FragmentTabContainer.TabArgumentsReceiver) fragment).onTabArguments(args);
          }
       }

    }

    /**
     * Returns the container's current tag, the same value switchTab compares against.
     */
    public final String getCurrentTab() {
       ActivityHomeContainerBinding homeBinding = this.binding;
       if (homeBinding == null) {
           Intrinsics.throwUninitializedPropertyAccessException("binding");
       }

       FragmentTabContainer container = homeBinding.tabContainer;
       Intrinsics.checkExpressionValueIsNotNull(container, "binding.tabContainer");
       return container.getCurrentTab();
    }

    public final MsgCategoryVM getMsgViewModel() {
       Lazy lazy = this.mMsgViewModel;
       KProperty property = delegatedProperties[1];
       return (MsgCategoryVM) lazy.getValue();
    }

    /**
     * Calls setCurrentTabByTag only when the tag differs from the current one, so selecting the
     * tab already shown causes no switch.
     */
    public final void switchTab(String tab) {
       ActivityHomeContainerBinding homeBinding = this.binding;
       if (homeBinding == null) {
           Intrinsics.throwUninitializedPropertyAccessException("binding");
       }

       FragmentTabContainer container = homeBinding.tabContainer;
       Intrinsics.checkExpressionValueIsNotNull(container, "binding.tabContainer");
       if (!Intrinsics.areEqual(container.getCurrentTab(), tab)) {
           homeBinding = this.binding;
           if (homeBinding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
           }

          homeBinding.tabContainer.setCurrentTabByTag(tab);
       }

    }

    @Override
    public void onBackPressed() {
       ActivityHomeContainerBinding homeBinding = this.binding;
       if (homeBinding == null) {
           Intrinsics.throwUninitializedPropertyAccessException("binding");
       }

       FragmentTabContainer container = homeBinding.tabContainer;
       Intrinsics.checkExpressionValueIsNotNull(container, "binding.tabContainer");
       // A HomeFragment tab may consume the press; any other tab goes straight to the exit check.
       Fragment currentTabFragment = container.getCurrentTabFragment();
       boolean handled;
       if (currentTabFragment instanceof HomeFragment) {
          handled = ((HomeFragment)currentTabFragment).onBackPressed();
       } else {
          handled = false;
       }

       // Example: a toast at 10000 ms stores that time. A press at 11500 then exits, since 12000 >
       // 11500, while a press at 12500 shows the toast again and resets the time.
       if (!handled) {
          // A second back press within two seconds leaves the activity.
          if (this.lastBackPressTime + (long)2000 > System.currentTimeMillis()) {
              super.onBackPressed();
          } else {
             ToastHelper.Companion toast = ToastHelper.Companion;
             CharSequence text = this.getText(R.string.exit_toast_text);
             Intrinsics.checkExpressionValueIsNotNull(text, "getText(R.string.exit_toast_text)");
             toast.show(text);
             this.lastBackPressTime = System.currentTimeMillis();
          }
       }
    }

    public static final class Companion {
       public Companion(DefaultConstructorMarker constructorMarker) {
       }

       /**
        * Sends a UT control hit on page page_vseek_unknown, with args as the control name, spm
        * built from unknown and navigation, and ev_ct home.
        */
       public final void trackUnknownPage(String args) {
          if (args == null) {
              Intrinsics.checkNotNullParameter(null, "args");
          }

          String spm = SpmConfig.Companion.build("unknown", "navigation");
          UTHitBuilder event = new UTControlHitBuilder("page_vseek_unknown", args);
          event.setProperty("spm", spm);
          event.setProperty("ev_ct", "home");
          UTAnalytics.getInstance().getDefaultTracker().send(event.build());
       }
    }
}
