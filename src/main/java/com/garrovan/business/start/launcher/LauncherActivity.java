/*
 * Runs app start-up: onCreate picks at most one scheduled splash from SplashManager's list, shows
 * it or a default layout, and starts a Project of start-up tasks through ProjectManager. Leaving
 * needs the tasks to be done (projectLoaded) and, when a splash is shown, a finish request through
 * tryToFinishSplash, which the countdown makes at zero and a failed cached-image decode makes at
 * once. Whichever side arrives second calls finishSplash, which opens HomeActivity once, and the
 * stored url is handed to UrlRouter. The countdown is a main-looper Handler re-posting message 1
 * each second; onStop clears it and onStart resumes it. Show counts and the last shown day persist
 * in KvStore.
 */
package com.garrovan.business.start.launcher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

import com.uc.sdk.ulog.LogInternal;
import com.garrovan.business.home.HomeActivity;
import com.garrovan.id.R;
import com.garrovan.model.entity.Image;
import com.garrovan.model.entity.splash.DisplaySetting;
import com.garrovan.model.entity.splash.SplashScreen;

import app.json.GsonHolder;
import com.platform.stat.spm.SpmConfig;
import app.util2.AppUtils;
import app.prefs.KvStore;
import app.framework.core.FeatureFlags;
import app.framework.core.track.LaunchTracker;
import app.device2.ActivityTracker;
import app.framework.launch.project.Project;
import app.framework.launch.project.ProjectListener;
import app.framework.launch.project.ProjectManager;
import app.launcher.splash.DelayTask;
import app.launcher.splash.SkipClickListener;
import app.launcher.splash.SplashClickListener;
import app.launcher.splash.SplashImageListener;
import app.launcher.splash.SplashManager;
import app.main.business.start.task.ABTestTask;
import app.main.business.start.task.AnalyticsTask;
import app.main.business.start.task.ConfigTask;
import app.main.business.start.task.CrashReportTask;
import app.main.business.start.task.PermissionTask;
import app.main.business.start.task.PushTask;
import app.databinding2.ActivityDefaultSplashBinding;
import app.databinding2.SplashActivityBinding;
import app.monitor.BusinessMessages;
import app.router.UrlRouter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTControlHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;
import com.ut.mini.UTPageHitHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class LauncherActivity extends AppCompatActivity {

    /**
     * Created anew by each startCountdown call; only message code 1 is used, and finishSplash and
     * onStop remove its pending messages.
     */
    public Handler countdownHandler;

    /**
     * Set once a chosen splash has been laid out; while set, onAllTasksFinished leaves finishing
     * to tryToFinishSplash unless a finish is already pending.
     */
    public boolean frontSplashReady;
    /**
     * Guards finishSplash so HomeActivity is started at most once even when both finish paths run.
     */
    public boolean finished;
    /**
     * Set by tryToFinishSplash when the tasks are not yet done, so onAllTasksFinished leaves right
     * away instead of waiting for another request.
     */
    public boolean finishPending;
    /**
     * Set when the project reports all tasks finished; tryToFinishSplash checks it to leave at
     * once.
     */
    public boolean projectLoaded;
    public SplashActivityBinding binding;
    /**
     * Seconds left on the skip button; also sent as leave_tm and used by onStart to resume a
     * stopped countdown.
     */
    public int remainingSeconds;
    /**
     * Url routed after leaving: the intent's data string from a tapped push, replaced by any
     * non-null url passed to tryToFinishSplash.
     */
    public String finishReason;
    public Project project;
    /**
     * The splash chosen in onCreate; null when the default layout is shown, which makes
     * trackSplashEvent return without sending.
     */
    public SplashScreen splashScreen;


    /**
     * Sends a control hit named eventName on the current page with spm "yoli.flashscreen." +
     * eventName + ".0", the splash id and action url (empty when null), the total seconds and the
     * seconds still left. For an event "x" sent with two of five seconds left, spm is
     * yoli.flashscreen.x.0, total_tm is 5 and leave_tm is 2. Nothing is sent without a splash or
     * its display setting.
     */
    public static final void trackSplashEvent(LauncherActivity splashActivity, String eventName) {
        if (splashActivity.splashScreen == null || splashActivity.splashScreen.getDisplay_setting() == null) {
            return;
        }
        Map propertyMap = new LinkedHashMap();
        StringBuilder sb = new StringBuilder();
        sb.append("yoli.flashscreen.");
        sb.append(eventName);
        sb.append(".0");
        propertyMap.put("spm", sb.toString());
        propertyMap.put("ev_ct", "feed");
        String itemId;
        if (splashActivity.splashScreen == null) {
            throw null;
        }
        String actionUrl;

        itemId = splashActivity.splashScreen.getItem_id();
        if (itemId == null) {
            itemId = "";
        }
        propertyMap.put("flash_id", itemId);
        if (splashActivity.splashScreen == null) {
            throw null;
        }
        actionUrl = splashActivity.splashScreen.getAction_url();
        if (actionUrl == null) {
            actionUrl = "";
        }
        propertyMap.put("flash_url", actionUrl);
        if (splashActivity.splashScreen == null) {
            throw null;
        }

        DisplaySetting displaySetting = splashActivity.splashScreen.getDisplay_setting();
        if (displaySetting == null) {
            throw null;
        }
        propertyMap.put("total_tm", String.valueOf(displaySetting.getDuration_time()));
        propertyMap.put("leave_tm", String.valueOf(splashActivity.remainingSeconds));
        UTHitBuilder uTTracker = new UTControlHitBuilder(AppUtils.getCurrentPageName(splashActivity), eventName);
        uTTracker.setProperties(propertyMap);
        UTAnalytics tTracker = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(tTracker, "UTAnalytics.getInstance()");
        tTracker.getDefaultTracker().send(uTTracker.build());
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // 非任务栈根且由桌面图标重复启动时直接结束
        if (!isTaskRoot() && getIntent() != null) {
            Intent intent = getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            String action = intent.getAction();
            // Both the LAUNCHER category and the MAIN action must match; any other intent reaching
            // a non-root instance goes on with normal start-up.
            if (getIntent().hasCategory("android.intent.category.LAUNCHER") && Intrinsics.areEqual("android.intent.action.MAIN", action)) {
                finish();
                return;
            }
        }

        // A tapped push opens the launcher with the message's url, which is routed once home shows.
        if (getIntent() != null && getIntent().getData() != null) {
            // The full uri is kept as text and later handed to UrlRouter once the screen is left.
            finishReason = getIntent().getDataString();
        }
        LaunchTracker.instance.trackLaunch("desk");
        // 尝试判断是否需要显示闪屏
        SplashManager splashManager = SplashManager.Companion.getInstance();
        List<SplashScreen> splashList = splashManager.splashList;
        // A null or empty list skips selection, so selectedScreen stays null and the default
        // layout is shown.
        boolean isEmpty = splashList == null || splashList.isEmpty();
        SplashScreen selectedScreen = null;
        if (!isEmpty) {
            // Days are compared as yyyyMMdd strings; the first launch on a new day stores today's
            // date, zeroes every splash's show count and saves the list as JSON under
            // key_splash_info, ignoring serialization errors.
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

            KvStore.Companion kvStore = KvStore.companion;
            String cachedDate = kvStore.getString("splash_last_shown_date", "");
            boolean newDay = true;
            if (Intrinsics.areEqual(cachedDate, today)) {
                newDay = false;
            }
            if (newDay) {
                KvStore.Companion kvStore2 = KvStore.companion;
                Intrinsics.checkExpressionValueIsNotNull(today, "today");
                kvStore2.putString("splash_last_shown_date", today);
                for (SplashScreen resetScreen : splashList) {
                    resetScreen.setHas_show_times(0);
                }
                try {
                    kvStore2.putString("key_splash_info", GsonHolder.gson.toJson(splashList));
                } catch (Exception e) {
                }
            }

            List<SplashScreen> flipSplashList = splashManager.splashList;
            if (flipSplashList == null) {
                throw null;
            }
            boolean hasImages;
            boolean hasFirstImage;
            // Candidates are checked in list order and the first that passes wins: it needs a
            // first image with a non-empty url, a display setting, fewer shows than show_times,
            // and a current time inside both the date range and the daily clock window. For
            // example, show_times 2 with has_show_times 2 is skipped.
            for (SplashScreen splashScreen : flipSplashList) {
                List<Image> images = splashScreen.getImages();
                if (images == null || images.isEmpty()) {
                    hasImages = false;
                } else {
                    hasImages = true;
                }
                if (hasImages) {

                    if (splashScreen.getImages() == null) {
                        throw null;
                    }
                    String imageUrl = splashScreen.getImages().get(0).getUrl();
                    hasFirstImage = true;
                    if (imageUrl.length() <= 0) {
                        hasFirstImage = false;
                    }
                    if (hasFirstImage) {
                        if (splashScreen.getDisplay_setting() == null) {
                            continue;
                        }
                        if (newDay) {
                            splashScreen.setHas_show_times(0);
                        }
                        DisplaySetting displaySetting = splashScreen.getDisplay_setting();
                        if (displaySetting == null) {
                            throw null;
                        }
                        if (displaySetting.getShow_times() <= splashScreen.getHas_show_times()) {
                            continue;
                        }

                        long startTime = splashScreen.getStart_time();
                        // start_time and end_time are in seconds and are scaled to milliseconds
                        // before comparing with System.currentTimeMillis().
                        long startTimeMillis = startTime * 1000;
                        long endTimeMillis = splashScreen.getEnd_time() * 1000;
                        DisplaySetting displaySetting2 = splashScreen.getDisplay_setting();
                        if (displaySetting2 == null) {
                            throw null;
                        }
                        String startText = displaySetting2.getStart();
                        DisplaySetting displaySetting3 = splashScreen.getDisplay_setting();
                        if (displaySetting3 == null) {
                            throw null;
                        }
                        String endText = displaySetting3.getEnd();
                        long currentTimeMillis = System.currentTimeMillis();
                        boolean withinSchedule;

                        if (startTimeMillis > currentTimeMillis || endTimeMillis < currentTimeMillis) {
                            withinSchedule = false;
                        } else {
                            try {
                                // Zero-padded HH:mm:ss strings sort in clock order, so string
                                // comparison works, and both bounds are exclusive. With start
                                // 08:00:00 and end 22:00:00, 08:30:00 is inside while exactly
                                // 08:00:00 is not; missing bounds default to the whole day, and
                                // any exception counts as outside.
                                String nowClock = new SimpleDateFormat("HH:mm:ss").format(new Date());
                                if (startText == null) {
                                    startText = "00:00:00";
                                }
                                if (nowClock.compareTo(startText) > 0) {
                                    if (endText == null) {
                                        endText = "23:59:59";
                                    }
                                    if (nowClock.compareTo(endText) < 0) {
                                        withinSchedule = true;
                                    } else {
                                        withinSchedule = false;
                                    }
                                } else {
                                    withinSchedule = false;
                                }
                            } catch (Exception e) {
                                withinSchedule = false;
                            }
                        }

                        if (withinSchedule) {

                            DisplaySetting displaySetting4 = splashScreen.getDisplay_setting();
                            if (displaySetting4 == null) {
                                throw null;
                            }
                            // The duration is clamped to 3..30 seconds: 0 or less becomes 3 and 45
                            // becomes 30. The clamped value is written into the list's own
                            // setting, so it is what gets saved below and what total_tm reports.
                            if (displaySetting4.getDuration_time() <= 0) {
                                DisplaySetting displaySetting5 = splashScreen.getDisplay_setting();
                                if (displaySetting5 == null) {
                                    throw null;
                                }
                                displaySetting5.setDuration_time(3);
                            }
                            DisplaySetting displaySetting6 = splashScreen.getDisplay_setting();
                            if (displaySetting6 == null) {
                                throw null;
                            }
                            if (displaySetting6.getDuration_time() > 30) {
                                DisplaySetting displaySetting7 = splashScreen.getDisplay_setting();
                                if (displaySetting7 == null) {
                                    throw null;
                                }
                                displaySetting7.setDuration_time(30);
                            }
                            // 展示次数
                            splashScreen.setHas_show_times(splashScreen.getHas_show_times() + 1);
                            selectedScreen = splashScreen;
                            try {
                                String value = GsonHolder.gson.toJson(splashManager.splashList);
                                KvStore.Companion kvStore3 = KvStore.companion;
                                Intrinsics.checkExpressionValueIsNotNull(value, "value");
                                kvStore3.putString("key_splash_info", value);
                                break;
                            } catch (Exception e2) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        // 展示对应的闪屏
        if (selectedScreen != null) {
            splashScreen = selectedScreen;
            binding = SplashActivityBinding.inflate(getLayoutInflater(), null, false);
            Intrinsics.checkExpressionValueIsNotNull(binding, "SplashActivityBinding.in\u2026outInflater, null, false)");
            ViewDataBinding viewDataBinding = binding;
            if (viewDataBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            setContentView(viewDataBinding.getRoot());
            getWindow().setBackgroundDrawableResource(R.color.white);

            SplashActivityBinding binding2 = binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Both listeners are given this activity, and the cover listener also gets the chosen
            // splash.
            binding2.btnSkip.setOnClickListener(new SkipClickListener(this));

            SplashActivityBinding binding3 = binding;
            if (binding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding3.coverContainer.setOnClickListener(new SplashClickListener(this, selectedScreen));
            List<Image> images2 = selectedScreen.getImages();
            if (images2 == null) {
                throw null;
            }

            Image image = images2.get(0);
            // When SplashManager's screen ratio exceeds its aspect ratio and a second image with a
            // non-empty url exists, that image replaces the first; otherwise the first is kept.
            if (SplashManager.Companion.getScreenRatio() > SplashManager.Companion.getAspectRatio()) {
                List<Image> images = selectedScreen.getImages();
                if (images == null) {
                    throw null;
                }
                if (images.size() >= 2) {
                    List<Image> images3 = selectedScreen.getImages();
                    if (images3 == null) {
                        throw null;
                    }
                    String imageUrl = images3.get(1).getUrl();
                    boolean hasSecondImage = imageUrl.length() > 0;
                    if (hasSecondImage) {
                        List<Image> images4 = selectedScreen.getImages();
                        if (images4 == null) {
                            throw null;
                        }
                        image = images4.get(1);
                    }
                }
            }
            String url = image.getUrl();
            // The cache file path is derived from the chosen image url by SplashManager.
            String imagePath = SplashManager.Companion.getInstance().getSplashCachePath(url);
            SplashImageListener splashImageListener = new SplashImageListener(this, selectedScreen);
            // A cached file is decoded and shown at once and the countdown starts here; a decode
            // failure ends the splash instead. Without a cached file the url is requested with
            // splashImageListener attached, and no countdown is started in this method.
            if (new File(imagePath).exists()) {
                SplashActivityBinding binding4;
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    if (bitmap == null) {
                        throw new IllegalStateException();
                    }
                    binding4 = binding;
                    if (binding4 == null) {
                        throw null;
                    }
                    binding4.coverContainer.setImageBitmap(bitmap);
                    DisplaySetting displaySetting2 = selectedScreen.getDisplay_setting();
                    if (displaySetting2 == null) {
                        throw null;
                    }
                    startCountdown(displaySetting2.getDuration_time());
                } catch (Exception e) {
                    tryToFinishSplash(null);
                }
            } else {
                RequestBuilder<Drawable> request = Glide.with(this).load(url).listener(splashImageListener).priority(Priority.HIGH);
                SplashActivityBinding binding6 = binding;
                if (binding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(request.into(binding6.coverContainer),
                        "Glide.with(this)\n       \u2026o(binding.coverContainer)");
            }
            // Set whether the image came from the cache or is still loading, so from here the
            // tasks finishing alone does not leave the screen.
            frontSplashReady = true;
            // Page properties for the splash view: its id, action url (empty when null) and the
            // clamped total seconds.
            Map<String, String> hashMap = new LinkedHashMap<>();


            if (splashScreen == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            String itemId;
            itemId = splashScreen.getItem_id();
            if (itemId == null) {
                itemId = "";
            }
            hashMap.put("flash_id", itemId);

            if (splashScreen == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String actionUrl = splashScreen.getAction_url();
            if (actionUrl == null) {
                actionUrl = "";
            }
            hashMap.put("flash_url", actionUrl);

            if (splashScreen == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            DisplaySetting displaySetting3 = splashScreen.getDisplay_setting();
            if (displaySetting3 == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            hashMap.put("total_tm", String.valueOf(displaySetting3.getDuration_time()));
            UTAnalytics tTracker = UTAnalytics.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(tTracker, "UTAnalytics.getInstance()");
            tTracker.getDefaultTracker().updatePageProperties(this, hashMap);
        } else {
            // Without a qualifying splash the default layout is shown and frontSplashReady stays
            // false, so the screen is left as soon as all tasks are done.
            ActivityDefaultSplashBinding binding7 = ActivityDefaultSplashBinding.inflate(getLayoutInflater(), null,
                    false);
            Intrinsics.checkExpressionValueIsNotNull(binding7, "ActivityDefaultSplashBin\u2026outInflater, null, false)");
            setContentView(binding7.getRoot());
        }
        Project.Builder projectBuilder = new Project.Builder();
        // The permission task is added only when the feature flag asks for it and the device runs
        // API 23 (M) or later, where runtime permissions exist.
        if (FeatureFlags.instance.needsPermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                projectBuilder.addTask(new PermissionTask(this));
            }
        }
        ConfigTask configTask = new ConfigTask();
        projectBuilder.addTask(configTask);

        AnalyticsTask analyticsTask = new AnalyticsTask();
        projectBuilder.addTask(analyticsTask);

        DelayTask delayTask = new DelayTask();
        projectBuilder.addTask(delayTask);

        CrashReportTask crashReportTask = new CrashReportTask();
        projectBuilder.addTask(crashReportTask);

        PushTask pushTask = new PushTask();
        projectBuilder.addTask(pushTask);

        ABTestTask aBTestTask = new ABTestTask();
        projectBuilder.addTask(aBTestTask);

        // complete() builds mProject, which is read before reset() is called on the builder; the
        // listener is attached before the project is started.
        projectBuilder.complete();
        Project project3 = projectBuilder.mProject;
        if (project3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProject");
            throw null;
        }
        projectBuilder.reset();
        this.project = project3;
        Project project4 = this.project;
        if (project4 != null) {
            project4.addListener(new ProjectListener() {


                @Override
                public void onAllTasksFinished() {
                    BusinessMessages.companion.sendStartupMessage();
                    projectLoaded = true;

                    // With a splash showing and no finish requested yet, leaving is left to
                    // tryToFinishSplash, which will then see projectLoaded. Otherwise this path
                    // leaves now and routes finishReason only when it is non-empty.
                    if (frontSplashReady && !finishPending) {
                        return;
                    }
                    finishSplash(LauncherActivity.this, false, 1);
                    CharSequence charSequence = finishReason;
                    boolean isEmpty = charSequence == null || charSequence.length() == 0;
                    if (!isEmpty) {
                        UrlRouter.route(finishReason, null, null, 6);
                    }
                }

                @Override
                public void onTaskFinished(String taskName) {
                    if (taskName == null) {
                        throw null;
                    }
                }

                @Override
                public void onTasksStarted() {
                }
            });
        }
        ProjectManager projectManager = ProjectManager.companion.getInstance();
        Project project5 = this.project;
        if (project5 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // start() is called on the same singleton the project was just assigned to.
        projectManager.project = project5;
        ProjectManager.companion.getInstance().start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes a countdown stopped in onStop, only with a shown splash, seconds left, an
        // existing handler and no queued tick, so a running countdown is not doubled. A countdown
        // stopped at 2 restarts from 2.
        if ((this.frontSplashReady && remainingSeconds > 0) && countdownHandler != null) {
            Handler handler = countdownHandler;
            if (handler == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (!handler.hasMessages(1)) {
                startCountdown(remainingSeconds);
            }
        }
        UTAnalytics tTracker = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(tTracker, "UTAnalytics.getInstance()");
        // The flashscreen page name, its spm and event category, page appearance and an exposure
        // are reported on every start.
        tTracker.getDefaultTracker().updatePageName(this, "page_vseek_flashscreen");

        Map<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", SpmConfig.instance.buildSpm("flashscreen"));
        properties.put("ev_ct", "feed");
        UTAnalytics tTracker2 = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(tTracker2, "UTAnalytics.getInstance()");
        tTracker2.getDefaultTracker().updatePageProperties(this, properties);
        UTAnalytics tTracker3 = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(tTracker3, "UTAnalytics.getInstance()");
        tTracker3.getDefaultTracker().pageAppear(this);

        UTPageHitHelper.getInstance().trackExposure(this);
    }

    /**
     * Stores url as the one to route. If tasks are done, leaves now and routes it; otherwise marks
     * the finish pending for onAllTasksFinished.
     */
    public final void tryToFinishSplash(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append("tryToFinishSplash:");
        sb.append(url);
        LogInternal.d("LauncherActivity", sb.toString());
        if (url != null) { // a splash that ends without a link keeps a tapped push's url
            finishReason = url;
        }
        if (projectLoaded) {
            finishSplash(this, false, 1);
            // finishReason may still be the push url stored in onCreate when the caller passed
            // null.
            UrlRouter.route(finishReason, null, null, 6);
            return;
        }
        finishPending = true;
    }

    // flags 的最低位为 1 时使用默认值（跳转首页）
    public static void finishSplash(LauncherActivity activity, boolean startHome, int flags) {
        if ((flags & 1) != 0) {
            startHome = true;
        }
        // finished makes the rest run once: later calls return without clearing or starting
        // anything. Pending ticks are removed first so no tick calls tryToFinishSplash after the
        // screen has been left.
        if (!activity.finished) {
            activity.finished = true;
            Handler handler = activity.countdownHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (startHome) {
                Intent intent = new Intent(activity, HomeActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                activity.finish();
            }
        }
    }

    /**
     * Static access to binding; it throws when no splash layout was inflated, as with the default
     * layout.
     */
    public static final SplashActivityBinding getBinding(LauncherActivity activity) {
        SplashActivityBinding splashBinding = activity.binding;
        if (splashBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        return splashBinding;
    }

    /**
     * Static forwarder to the instance countdown.
     */
    public static final void runCountdown(LauncherActivity activity, int seconds) {
        activity.startCountdown(seconds);
    }

    // flags 的最低位为 1 时以 null 作为参数
    public static void tryToFinishSplashDefault(LauncherActivity activity, String url, int flags) {
        // With flags 1, url is replaced by null, so tryToFinishSplash keeps the stored
        // finishReason; with flags 0, url is passed as given.
        activity.tryToFinishSplash((flags & 1) != 0 ? null : url);
    }

    /**
     * Shows time on the skip button at once, then ticks once a second on the main looper: each
     * tick decrements, redraws, and either posts the next tick or, at zero, calls
     * tryToFinishSplash(null). With time 3 the button reads 3, 2, 1, 0 and the finish request
     * comes about three seconds after the call.
     */
    public final void startCountdown(int time) {
        remainingSeconds = time;
        SplashActivityBinding splashActivityBinding = binding;
        if (splashActivityBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        TextView textView = splashActivityBinding.btnSkip;
        Intrinsics.checkExpressionValueIsNotNull(textView, "binding.btnSkip");
        textView.setText(getString(R.string.splash_count_down, remainingSeconds));

        // Each call replaces the previous handler, so later removals and hasMessages checks apply
        // to this one.
        countdownHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Returning false leaves messages other than code 1 to the handler's default
                // handling.
                if (msg.what != 1) {
                    return false;
                }

                remainingSeconds--;
                SplashActivityBinding splashActivityBinding = binding;
                if (splashActivityBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                TextView textView = splashActivityBinding.btnSkip;
                Intrinsics.checkExpressionValueIsNotNull(textView, "binding.btnSkip");
                textView.setText(getString(R.string.splash_count_down, remainingSeconds));
                if (countdownHandler == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Message msg2 = countdownHandler.obtainMessage(1);
                if (remainingSeconds > 0) {
                    if (countdownHandler == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    countdownHandler.sendMessageDelayed(msg2, 1000);
                } else {
                    tryToFinishSplash(null);
                }
                return true;
            }
        });
        if (countdownHandler == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Message msg = countdownHandler.obtainMessage(1);
        if (countdownHandler == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        countdownHandler.sendMessageDelayed(msg, 1000);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (project != null) {
            Project project2 = project;
            if (project2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Releases the task project if one was built, then tells ActivityTracker this activity
            // is gone.
            project2.release();
        }
        ActivityTracker.onActivityDestroyed(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (countdownHandler != null) {
            Handler handler = countdownHandler;
            if (handler == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Removing every pending tick pauses the countdown while the activity is stopped;
            // remainingSeconds keeps its value for onStart.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
