/*
 * Measures app performance by watching every activity lifecycle callback and every touch or key
 * event of the app's windows, and feeds launch time, per-activity load, idle, CPU, memory, traffic
 * and frame smoothness figures into a shared MonitorCore, FrameTracker and FrameMonitor. Creation
 * and start install per-activity hooks: an idle handler, layout and pre-draw listeners tagged with
 * an activity index, and a WindowCallbackWrapper that routes touches and keys through
 * dispatchEvent. A down event starts frame counting. The up or cancel event turns the frames
 * counted during a drag into FPS figures and, unless the gesture was a tap, keeps counting through
 * the fling that follows. Pause closes the activity's statistics, reports them to listeners and
 * clears the per-activity counters, so the shared state is filled and reset in the platform's
 * create, start, resume, pause, stop order.
 */
package app.fps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Choreographer;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.alibaba.analytics.core.model.LogField;
import com.uc.dorrerix.DorreRix;

import app.monitor.PerformanceMonitor;
import h.g.util.TextUtil;
import h.e.e.map.MapBuilder;
import com.ut.mini.UTAnalytics;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Registered as the application's lifecycle callback. Its public fields are shared state:
 * dispatchEvent and the callbacks also read several of them through monitor.watcher, so the
 * gesture values read there are the ones set here only when that reference is this watcher.
 */
public class LifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Must be set before touch events and stop callbacks arrive, because those paths use it
     * without a null check.
     */
    public MonitorCore monitor;
    public FrameTracker frameTracker;
    public FrameMonitor frameMonitor;
    public String activityName;
    /**
     * Decor root of the most recently started or resumed activity. It is cleared when the last
     * started activity stops, and a down event uses it to collect views once per activity.
     */
    public volatile View rootView;
    /**
     * Observer of rootView captured in onActivityStarted. onActivityResumed removes saved
     * listeners through it, and onActivityPaused clears it.
     */
    public ViewTreeObserver viewTreeObserver;
    /**
     * Incremented each time listeners are installed. A PreDrawListener keeps the index it was
     * created with, so listeners belonging to an earlier activity can tell they are stale.
     */
    public int activityIndex;
    public PreDrawListener preDrawListener;
    /**
     * Set by GestureListener when the current gesture scrolls or flings, and cleared on each down
     * event.
     */
    public boolean isScrolled;
    /**
     * Number of started activities that have not stopped yet, clamped at 0. A change from 0 to 1
     * marks foreground and a change back to 0 marks background.
     */
    public volatile short foregroundCount = 0;
    /**
     * Position in BootFlag.activityNames that the next created activity is compared with. It
     * restarts at 0 when a new warm launch begins.
     */
    public short activityPosition = 0;
    /**
     * Counts overlay attach attempts. Attempts stop at 3, after which onActivityStopped releases
     * the overlay references.
     */
    public short overlayCount;
    public boolean isFlung;
    /**
     * One of U, D, L or R, set by GestureListener and passed to FrameTracker.report with each
     * recorded drag.
     */
    public String scrollDirection = "D";
    /**
     * Milliseconds from resume to the first scroll of the current gesture, never negative.
     */
    public long scrollTime = 0L;
    /**
     * Per-gesture count of dispatched events, their summed dispatch time and the longest single
     * dispatch, all in milliseconds and reset on each down event.
     */
    public int touchCount;
    public int totalEventTime;
    public long maxEventTime;
    /**
     * True until the first move of a scrolled gesture has started move tracking; reset on each
     * down event.
     */
    public boolean awaitingMove = true;
    /**
     * Holds activity toString() values in creation order; each entry is removed again when its
     * activity is destroyed.
     */
    public ArrayList<String> activityStack = new ArrayList<>();
    public GestureDetector gestureDetector;
    /**
     * Listeners detached in onActivityStarted that onActivityResumed must remove once more from
     * the current observer.
     */
    public ArrayList<Object> listenerRefs = new ArrayList<>(10);
    /**
     * Lifecycle timestamps in milliseconds, derived from System.nanoTime.
     */
    public long createTime;
    public long startTime;
    public long resumeTime;
    public long pauseTime;
    public long stopTime;
    public long destroyTime;
    /**
     * Once set, launch bookkeeping in onActivityCreated is skipped unless the monitor forces
     * recording.
     */
    public boolean ignoreActivity;
    /**
     * Activity between resume and pause, or null; volatile because it is read outside the
     * lifecycle callbacks, for example when listeners are notified.
     */
    public volatile Activity resumedActivity;
    /**
     * Set true in onActivityCreated and false in onActivityPaused; onActivityResumed does not
     * change it. onActivityStarted wraps the window callback only while it is true.
     */
    public boolean isResumed;

    public LifecycleWatcher() {
    }

    /**
     * Wraps one touch or key dispatch to the original window callback, times it and drives the
     * gesture state machine. Key actions share the numeric values of motion down and up, so a key
     * press starts and ends a measurement the same way a touch does. A key repeat shares the value
     * of move but reaches no branch that needs a motion event. Returns whatever the wrapped
     * callback returned.
     */
    @SuppressLint("NewApi")
    public boolean dispatchEvent(Window.Callback callback, MotionEvent motionEvent, KeyEvent keyEvent) {
        // With both events null there is nothing to dispatch, and it returns unhandled without
        // touching any state.
        if (motionEvent == null && keyEvent == null) {
            return false;
        } else {
            // Millisecond timestamp taken before dispatch; it serves as the down time, the last
            // active time and the start of the dispatch timing below.
            long curTime = System.nanoTime() / 1000000L;
            // The detector sees the event before the app does, so onScroll or onFling can set
            // isScrolled during a move dispatch; for a down event the branch below clears it again
            // for the new gesture.
            if (this.frameMonitor != null && this.gestureDetector != null && (motionEvent != null)) {
                this.gestureDetector.onTouchEvent(motionEvent);
            }

            int action = motionEvent != null ? motionEvent.getAction() : keyEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                this.awaitingMove = true;
                this.isScrolled = false;
                this.isFlung = false;
                MonitorCore.RuntimeInfo runtimeInfo = this.monitor.runtimeInfo;
                runtimeInfo.isTouchMode = true;
                runtimeInfo.isActivityTouched = true;
                FrameTracker fTracker = this.frameTracker;
                View view = this.rootView;
                // A fling left from the previous gesture may still be counting frames. It is
                // closed before the counters are reset, so its frames are not mixed into this
                // gesture.
                if (fTracker.tracking) {
                    fTracker.finish();
                }
                fTracker.reset();
                // Key events have no coordinates, so for them the down position stays as reset()
                // left it.
                if (motionEvent != null) {
                    fTracker.downY = motionEvent.getY();
                    fTracker.downX = motionEvent.getX();
                }
                fTracker.ignoreNext = false;
                fTracker.touching = true;
                fTracker.downTime = curTime;
                fTracker.drawCount = 0;
                fTracker.flingCount = 0;
                fTracker.flingTime = 0L;
                fTracker.touchTotal += 1L;
                fTracker.tracking = false;
                fTracker.prevFrameTime = 0L;
                // The interval histogram is zeroed and restarted at this moment, but only when
                // FrameTracker has allocated it.
                if (fTracker.intervals != null) {
                    for (int i = 0; i < fTracker.intervals.length; ++i) {
                        fTracker.intervals[i] = 0.0F;
                    }
                    fTracker.intervalIndex = 0;
                    fTracker.intervalStart = System.nanoTime() / 1000000L;
                }
                fTracker.stepStart = 0L;
                fTracker.smCount = 0;
                fTracker.smBadMs = 0;
                fTracker.smBadCount = 0;
                fTracker.maxSmInterval = 0L;
                fTracker.lastTime = System.nanoTime();
                MonitorCore trackerMonitor = fTracker.monitor;
                if (trackerMonitor != null) {
                    trackerMonitor.pendingCount = 0;
                }
                // Frame counting for the drag starts here on API 16 and up, and only if
                // FrameMonitor obtained a Choreographer in onActivityCreated. The end-of-gesture
                // block removes the callback again.
                if (MonitorCore.sdkInt >= Build.VERSION_CODES.JELLY_BEAN && fTracker.monitor.frameMonitor.choreographer != null) {
                    Choreographer.getInstance().postFrameCallback(fTracker.frameCallback);
                }
                // The root view is walked once per activity. viewsCollected is cleared on start
                // and after a gesture that left no tracked view, so the next down walks the tree
                // again.
                if (MonitorCore.monitorEnabled && !fTracker.viewsCollected && view != null) {
                    fTracker.viewCount = 0;
                    fTracker.collectViews(view, 0);
                    fTracker.viewsCollected = true;
                }
                this.touchCount = 0;
                totalEventTime = 0;
                this.maxEventTime = 0L;

                MonitorCore core = this.monitor;
                core.lastActiveTime = curTime;
                core.pendingCount = 0;
                // A negative watchdog count means the watchdog loop is not running. It is
                // restarted from a fresh active time with MSG_WATCHDOG delayed by five seconds.
                if (core.watchdogCount < 0) {
                    core.watchdogCount = 0;
                    core.lastActiveTime = System.nanoTime() / 1000000L;
                    Handler watchdogHandler = core.handler;
                    if (watchdogHandler != null) {
                        watchdogHandler.sendEmptyMessageDelayed(MonitorCore.MSG_WATCHDOG, 5000L);
                    }
                }
                // Removing before sending keeps a single MSG_CHECK pending, so a stream of down
                // events keeps pushing the check 500 ms past the latest touch.
                Handler handler = core.handler;
                if (handler != null) {
                    handler.removeMessages(MonitorCore.MSG_CHECK);
                    core.handler.sendEmptyMessageDelayed(MonitorCore.MSG_CHECK, 500L);
                }
            }

            boolean handled = false;
            if (motionEvent != null) {
                // The app's own callback handles the event here. Anything it throws propagates to
                // WindowCallbackWrapper, which swallows it and reports the event as unhandled.
                handled = callback.dispatchTouchEvent(motionEvent);
            } else if (keyEvent != null) {
                handled = callback.dispatchKeyEvent(keyEvent);
            }

            // The dispatch time is measured after the app has handled the event. Example: a down
            // taking 3 ms and two moves taking 5 ms each give touchCount 3, totalEventTime 13 and
            // maxEventTime 5.
            if (this.monitor != null) {
                this.monitor.lastActiveTime = curTime;
                this.frameTracker.pauseTime = curTime;
                long usedTime = System.nanoTime() / 1000000L - curTime;
                ++this.touchCount;
                totalEventTime += (int) usedTime;
                if (this.maxEventTime < usedTime) {
                    this.maxEventTime = usedTime;
                }
            }

            // Only up and cancel fall through to the end-of-gesture block below. Move and every
            // other action return as soon as their own handling is done.
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // The first move after the detector has reported a scroll starts move tracking
                    // once per gesture; awaitingMove is set again on the next down.
                    if (motionEvent != null && awaitingMove && frameTracker != null && isScrolled) {
                        awaitingMove = false;
                        frameTracker.startMove(motionEvent);
                    }
                    return handled;
                case MotionEvent.ACTION_UP:
                    // A handled tap tells FrameMonitor that the user interacted, provided the last
                    // measured height coverage is above 10 percent and the monitor is neither
                    // stopped, scanning nor marked invalid. Scrolls skip this step and are passed
                    // on after their frames are recorded.
                    if (handled) {
                        FrameMonitor fMonitor = this.frameMonitor;
                        if (fMonitor != null && !this.isScrolled && !fMonitor.stopped && !fMonitor.scanning
                                && !fMonitor.invalid && fMonitor.lastHeightPercent > 10) {
                            if (MonitorCore.debugLog) {
                                TextUtil.newBuilder("\u70b9\u51fb\u505c\u6b62 LastHeightPercent=")
                                        .append(fMonitor.lastHeightPercent).toString();
                            }
                            fMonitor.onTouch();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                default:
                    return handled;
            }

            // From here the gesture has ended, so touch mode is cleared even when no tracker is
            // active.
            MonitorCore touchMonitor = this.monitor;
            touchMonitor.isTouchActive = false;
            touchMonitor.runtimeInfo.isTouchMode = false;
            FrameTracker tracker = this.frameTracker;
            // Nothing more happens unless a drag or a fling was being measured.
            if (tracker != null && (tracker.touching || tracker.tracking)) {
                FrameTracker upTracker = this.frameTracker;
                MonitorCore upMonitor = upTracker.monitor;
                LifecycleWatcher watcher = upMonitor.watcher;
                upTracker.touching = false;
                // The drag's frame callback is stopped; a new one is posted below if the gesture
                // continues as a fling.
                if (MonitorCore.sdkInt >= Build.VERSION_CODES.JELLY_BEAN && upMonitor.frameMonitor.choreographer != null) {
                    Choreographer.getInstance().removeFrameCallback(upTracker.frameCallback);
                }

                // Only scrolls whose dispatches took 2000 ms or less in total are candidates for
                // recording, so a gesture that never scrolled is not recorded here.
                boolean record = watcher.isScrolled && watcher.totalEventTime <= 2000;
                boolean isClick;
                // A scroll that moved less than a tenth of the screen height and less than a fifth
                // of its width counts as a click. On a 1080 x 1920 screen, a gesture moving 150 px
                // down and 100 px across stays under the limits of 192 and 216, so it is neither
                // recorded nor followed as a fling.
                if (watcher.isScrolled && motionEvent != null) {
                    float dy = Math.abs(upTracker.downY - motionEvent.getY());
                    float dx = Math.abs(upTracker.downX - motionEvent.getX());
                    FrameMonitor screen = upTracker.monitor.frameMonitor;
                    int maxDy = screen.height / 10;
                    int maxDx = screen.width / 5;
                    if (dy < maxDy && dx < maxDx) {
                        isClick = true;
                        record = false;
                    } else {
                        isClick = false;
                    }
                } else {
                    isClick = false;
                }

                upTracker.downY = 0.0F;
                upTracker.downX = 0.0F;
                // ignoreNext is cleared on down, so a true value here was set during this gesture;
                // it vetoes recording this one gesture and is consumed.
                if (upTracker.ignoreNext) {
                    upTracker.ignoreNext = false;
                    record = false;
                }

                // A drag with fewer than three draws is not recorded
                if (!(watcher.isScrolled && upTracker.drawCount < 3) && record) {
                    // These values are copied before reset() clears the tracker, because the drag
                    // record and the check after reporting still need them.
                    String activityLabel = upTracker.monitor.activityTag;
                    int touchCountLocal = watcher.touchCount;
                    long eventUseTime = watcher.totalEventTime;
                    long eventMaxDelay = watcher.maxEventTime;
                    int drawCount = upTracker.drawCount;
                    View trackedView = upTracker.trackedView;

                    if (touchCountLocal != 0) {
                        long usedTime = curTime - upTracker.downTime;
                        // At most ten drags per activity are measured, since onActivityPaused
                        // clears dragCount. The gesture must also have lasted between 1 ms and
                        // just under a minute.
                        if ((upTracker.monitor.watcher.isScrolled ? upTracker.dragCount < 10 : upTracker.clickCount < 4)
                                && usedTime != 0L && usedTime < 60000L) {
                            // If the frame count implies 60 FPS or more, the duration is rebuilt
                            // from the count at 60 FPS plus the time lost to bad frames. Example:
                            // 90 frames in 1200 ms gives 75, so usedTime becomes 1500 plus an
                            // smBadMs of 40, that is 1540 ms, and the fps below is 90000 / 1540 =
                            // 58.
                            int smMillis = upTracker.smCount * 1000;
                            if ((int) (smMillis / usedTime) >= 60) {
                                usedTime = smMillis / 60;
                                int badMs = upTracker.smBadMs;
                                if (badMs >= 0) {
                                    usedTime += (long) badMs;
                                }
                            }

                            // Integer FPS capped at 60; usedTime cannot be zero here because the
                            // check above excludes it.
                            int fps = (int) (upTracker.smCount * 1000 / usedTime);
                            if (fps > 60) {
                                fps = 60;
                            }

                            // These totals accumulate over the activity's drags; onActivityPaused
                            // turns them into the average smoothness and the report.
                            upTracker.totalSmCount += upTracker.smCount;
                            upTracker.totalSmTime = (int) (upTracker.totalSmTime + usedTime);
                            upTracker.totalBadMs += upTracker.smBadMs;
                            upTracker.totalBadCount += upTracker.smBadCount;
                            int layoutSum = upTracker.layoutSum;
                            MonitorCore sumMonitor = upTracker.monitor;
                            upTracker.layoutSum = layoutSum + sumMonitor.pendingCount;
                            ++upTracker.fpsCount;
                            // previousCount is the count of events before this one, starting at 0,
                            // and is passed to report as this drag's index.
                            int previousCount = upTracker.dragCount;
                            if (sumMonitor.watcher.isScrolled) {
                                upTracker.dragCount = previousCount + 1;
                                upTracker.eventType = "Drag";
                                upTracker.addSample(upTracker.intervals, (int) eventMaxDelay, (int) usedTime);
                            } else {
                                previousCount = upTracker.clickCount;
                                upTracker.clickCount = previousCount + 1;
                                upTracker.eventType = "Click";
                            }

                            upTracker.onRecord();
                            if (previousCount >= 0) {
                                MonitorCore reportMonitor = upTracker.monitor;
                                LifecycleWatcher reportWatcher = reportMonitor.watcher;
                                // scrollTime holds milliseconds from resume to the first scroll
                                // and is reported in whole seconds, so 2500 ms becomes 2.
                                int scrollSeconds = (int) (reportWatcher.scrollTime / 1000L);
                                upTracker.report(usedTime, upTracker.smCount, previousCount, reportWatcher.scrollDirection,
                                        scrollSeconds, eventMaxDelay, upTracker.smBadCount, upTracker.smBadMs,
                                        upTracker.eventType, reportMonitor.pendingCount);
                            }

                            // Counters are cleared after reporting. The drawCount copy taken
                            // earlier still decides whether FrameMonitor is told of the
                            // interaction.
                            upTracker.reset();
                            MonitorCore afterMonitor = upTracker.monitor;
                            if (afterMonitor.watcher.isScrolled && drawCount >= 3) {
                                afterMonitor.frameMonitor.onTouch();
                            }

                            // A DragRecord is kept only while monitoring is enabled and an
                            // activity statistic exists. Each value is narrowed to a short, which
                            // keeps only the low 16 bits of values above 32767.
                            if (MonitorCore.monitorEnabled && upTracker.monitor.actStat != null) {
                                PerfConfig.DragRecord dragRecord = new PerfConfig.DragRecord();
                                dragRecord.index = upTracker.eventIndex;
                                dragRecord.eventCount = (short) touchCountLocal;
                                dragRecord.eventUseTime = (short) ((int) eventUseTime);
                                dragRecord.drawCount = (short) drawCount;
                                dragRecord.layoutTimes = upTracker.monitor.pendingCount;
                                dragRecord.eventMaxDelaytime = (short) ((int) eventMaxDelay);
                                dragRecord.maxSMInterval = (short) ((int) upTracker.maxSmInterval);
                                dragRecord.usetime = (short) ((int) usedTime);
                                dragRecord.sm = (short) fps;
                                dragRecord.badSmCount = (short) upTracker.smBadCount;
                                dragRecord.totalSmCount = (short) upTracker.smCount;
                                dragRecord.totalBadSmTime = (short) upTracker.smBadMs;
                                if (trackedView != null) {
                                    dragRecord.viewName = MonitorCore.simpleName(trackedView.getClass().getName());
                                }

                                upTracker.monitor.actStat.dragList.add(dragRecord);
                            }

                            // Numbers the gestures of the activity; onActivityStarted sets it back
                            // to 0.
                            ++upTracker.eventIndex;
                            if (MonitorCore.monitorEnabled) {
                                String dbgInfo = upTracker.eventType + ", FPS=" + fps + ", TotalSmCount=" + upTracker.smCount
                                        + ", TotalTime=" + usedTime + ", MaxSMInterval=" + upTracker.maxSmInterval;
                            }

                            // The histogram collected since the down event is passed on together
                            // with its start time and fill index.
                            upTracker.recordStep(1, upTracker.intervalStart, usedTime, upTracker.intervalIndex,
                                    upTracker.intervals);
                        }
                    }
                }

                // reset() runs here for gestures that were not recorded as well, so every up or
                // cancel leaves the per-gesture counters cleared.
                upTracker.reset();
                if (upTracker.trackedView == null) {
                    upTracker.viewsCollected = false;
                }

                // Anything but a tap keeps measuring frames while the view flings
                if (!isClick && MonitorCore.sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
                    MonitorCore flingMonitor = upTracker.monitor;
                    if (flingMonitor != null) {
                        FrameMonitor frameM = flingMonitor.frameMonitor;
                        if (frameM != null && frameM.choreographer != null) {
                            // The new count starts at the moment of release; prevFrameTime falls
                            // back to the current time when lastTime is 0, so the first interval
                            // is not measured from zero.
                            upTracker.smCount = 0;
                            upTracker.smBadMs = 0;
                            upTracker.smBadCount = 0;
                            upTracker.maxSmInterval = 0L;
                            upTracker.prevFrameTime = upTracker.lastTime;
                            upTracker.flushTime = System.nanoTime() / 1000000L;
                            if (upTracker.prevFrameTime == 0L) {
                                upTracker.prevFrameTime = upTracker.flushTime;
                            }

                            // The histogram is restarted for the fling only when a frame state
                            // exists; otherwise it keeps what it already holds.
                            if (upTracker.monitor.frameState != null && upTracker.intervals != null) {
                                upTracker.intervalStart = upTracker.flushTime;

                                for (int i = 0; i < upTracker.intervals.length; ++i) {
                                    upTracker.intervals[i] = 0.0F;
                                }

                                upTracker.intervalIndex = 0;
                            }

                            upTracker.stepStart = 0L;
                            // While tracking is set, the pre-draw listener counts draws into
                            // flingCount. The next down event or a pause calls finish() on the
                            // tracker.
                            upTracker.tracking = true;
                            upTracker.flingCount = 0;
                            upTracker.frameCallback.frameIndex = 0;
                            MonitorCore countMonitor = upTracker.monitor;
                            countMonitor.pendingCount = 0;
                            MonitorCore.RuntimeInfo info = countMonitor.runtimeInfo;
                            if (info != null) {
                                info.isFlingMode = true;
                            }

                            Choreographer.getInstance().postFrameCallback(upTracker.frameCallback);
                        }
                    }
                }
            }

            return handled;
        }
    }

    /**
     * Runs the per-activity setup that precedes start and resume. It records the activity,
     * attaches a hidden overlay, performs one-time monitor initialization, advances
     * launch-sequence matching, arms the idle and check handlers, and prepares FrameMonitor's
     * screen geometry and frame callback. Only the timestamp is taken when monitor is null.
     */
    @Override
    @SuppressLint({"NewApi"})
    public void onActivityCreated(Activity activity, Bundle bundle) {
        this.createTime = System.nanoTime() / 1000000L;
        if (this.monitor != null) {
            // Entries are toString() values; onActivityDestroyed removes them by the same value.
            this.activityStack.add(activity.toString());
            this.activityName = this.getActivityName(activity);
            this.monitor.activityTag = this.activityName;
            if (MonitorCore.monitorEnabled) {
                this.monitor.recordEvent(0);
            }

            // Up to three attempts add an invisible 1 x 1 view to the decor view, and only while
            // the helper has no attached view. A failure is swallowed but still counts as an
            // attempt.
            if (this.overlayCount < 3) {
                OverlayHelper helper = this.monitor.overlayHelper;
                if (helper.attachedView == null) {
                    if (!helper.disabled) {
                        try {
                            helper.decorView = (ViewGroup) activity.getWindow().getDecorView();
                            if (helper.decorView != null) {
                                helper.overlayView = helper.new OverlayView(activity);
                                helper.overlayView.setAlpha(0.0F);
                                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(1, 1);
                                helper.decorView.addView(helper.overlayView, params);
                            }
                        } catch (Throwable e) {
                        }
                    }
                    ++this.overlayCount;
                }
            }

            // Launch bookkeeping runs until the expected launch sequence has been seen, unless
            // forceRecord reopens it.
            if (!this.ignoreActivity || this.monitor.forceRecord) {
                // One-time initialization on the first created activity. The current thread is
                // kept as the main thread and the application context is stored. The gesture
                // detector is built from that context; if building it fails, dispatchEvent runs
                // without gesture data and no gesture is ever marked as scrolled.
                if (this.monitor.appContext == null) {
                    if (this.monitor.mainThread == null) {
                        this.monitor.mainThread = Thread.currentThread();
                    }
                    this.monitor.appContext = activity.getApplicationContext();
                    try {
                        this.gestureDetector = new GestureDetector(this.monitor.appContext, this.new GestureListener());
                    } catch (Throwable throwable) {
                    }
                    this.monitor.prepare();
                }

                // A negative launchTime means no launch has been timed yet. Either way, any
                // pending boot task is cancelled first.
                if (BootFlag.launchTime < 0L || this.monitor.forceRecord) {
                    BootTask task = BootFlag.pendingTask;
                    if (task != null) {
                        task.cancel();
                        BootFlag.pendingTask = null;
                    }

                    // A positive launchTime means a launch was already timed, so this creation
                    // starts a new warm launch: matching restarts at position 0 and the cold-start
                    // flag is cleared.
                    if (BootFlag.launchTime > 0L) {
                        this.activityPosition = 0;
                        BootFlag.isColdStart = false;
                        this.monitor.dumpPending = true;
                        BootFlag.launchTag = "0";
                        if (BootFlag.activityMatched != null) {
                            for (int j = 0; j < BootFlag.activityMatched.length; ++j) {
                                BootFlag.activityMatched[j] = false;
                            }
                        }
                    }

                    BootFlag.launchTime = this.createTime;
                    // A launch counts as cold only when this creation falls within maxWaitMs of
                    // process start. Example: a process start at 1000, a creation at 1800 and a
                    // maxWaitMs of 2000 give a gap of 800, which qualifies.
                    if (!BootFlag.isColdStart && BootFlag.launchTime - BootFlag.processStartTime <= this.monitor.maxWaitMs) {
                        BootFlag.isColdStart = true;
                    }

                    // The reflected field is read with Thread.class as its target. Slot 1 holds
                    // the value at launch start and slot 2 the value when the launch sequence
                    // completes.
                    if (this.monitor.perfConfig != null && this.monitor.perfConfig.threadCountField != null) {
                        try {
                            this.monitor.perfConfig.threadCounts[1] = this.monitor.perfConfig.threadCountField.getInt(Thread.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // activityNames lists the expected launch sequence by class name, and each created
                // activity is compared with the entry at its position. A mismatch marks the
                // activity as ignored and cancels the pending dump, and from then on later
                // creations skip launch bookkeeping unless forceRecord is set.
                if (this.activityPosition < BootFlag.activityCount) {
                    String flagName = BootFlag.activityNames[this.activityPosition];
                    if (flagName != null && flagName.equals(activity.getClass().getName())) {
                        BootFlag.activityMatched[this.activityPosition] = true;
                        this.ignoreActivity = false;
                    } else {
                        this.ignoreActivity = true;
                        this.monitor.dumpPending = false;
                    }
                }

                ++this.activityPosition;
                // The sequence is complete when the last expected activity has matched;
                // ignoreActivity is then set so that later creations skip this block. allMatched
                // caches a successful full check, and the first unmatched entry triggers
                // onMismatch.
                if (!this.ignoreActivity && this.activityPosition == BootFlag.activityCount) {
                    this.ignoreActivity = true;
                    boolean checkAllActivity;
                    if (BootFlag.activityMatched != null) {
                        checkAllActivity = BootFlag.allMatched;
                        if (!checkAllActivity) {
                            checkAllActivity = true;
                            for (int j = 0; j < BootFlag.activityMatched.length; ++j) {
                                if (!BootFlag.activityMatched[j]) {
                                    BootFlag.onMismatch();
                                    checkAllActivity = false;
                                    break;
                                }
                            }
                            if (checkAllActivity) {
                                BootFlag.allMatched = true;
                            }
                        }
                    } else {
                        checkAllActivity = false;
                    }

                    if (checkAllActivity) {
                        // checkTime minus the start gives the launch duration, measured from
                        // process start for a cold launch and from this launch's first creation
                        // otherwise.
                        long checkTime = System.nanoTime() / 1000000L;
                        long startTime = BootFlag.isColdStart ? BootFlag.processStartTime : BootFlag.launchTime;
                        // For a cold launch, elapsedTime is measured from the process start
                        // reported by processInfo, and preparePidTime holds the gap between the
                        // two measurements.
                        long elapsedTime = BootFlag.isColdStart ? SystemClock.elapsedRealtime() - this.monitor.processInfo.mPidStartTime : 0L;
                        long diff = checkTime - startTime;
                        if (BootFlag.isColdStart) {
                            this.monitor.runtimeInfo.preparePidTime = (int) (elapsedTime - diff);
                        }

                        // The processInfo duration is used only when it is positive, longer than
                        // diff, and at most 5000 ms longer; otherwise diff is recorded. Example:
                        // elapsedTime 1800 and diff 1500 give preparePidTime 300 and
                        // recordPid(checkTime + 150, 1800). A warm launch has elapsedTime 0 and
                        // records diff.
                        if (elapsedTime <= 0L || elapsedTime <= diff || elapsedTime - diff > 5000L) {
                            this.monitor.recordPid(checkTime, diff);
                        } else {
                            this.monitor.recordPid(checkTime + this.monitor.runtimeInfo.preparePidTime / 2, elapsedTime);
                        }

                        if (this.monitor.perfConfig != null && this.monitor.perfConfig.threadCountField != null) {
                            try {
                                this.monitor.perfConfig.threadCounts[2] = this.monitor.perfConfig.threadCountField.getInt(Thread.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (this.monitor.runtimeInfo != null) {
                            // Held weakly, so the stored home activity does not keep the activity
                            // reachable.
                            this.monitor.runtimeInfo.mHomeActivity = new WeakReference<>(activity);
                        }

                        if (this.monitor.perfConfig != null) {
                            this.monitor.perfConfig.flush();
                        }
                    } else {
                        this.monitor.handler.sendEmptyMessageDelayed(MonitorCore.MSG_LAUNCH_MISMATCH, 5000L);
                        this.monitor.dumpPending = false;
                    }
                }
            }

            // From here the activity's runtime counters are reset for every created activity,
            // whether or not launch bookkeeping applied.
            this.isResumed = true;
            MonitorCore core = this.monitor;
            core.idleStartTime = 0L;
            core.idleEndTime = 0L;
            core.idleCount = 0;
            core.idleTotalTime = 0L;
            core.activityTag = core.watcher.activityName;
            core.runtimeInfo.activityName = core.activityTag;
            core.lastTime = 0L;
            core.idleHandled = false;
            if (core.messageQueue == null) {
                // Looper.myQueue() returns the calling thread's queue, so the idle handler runs on
                // the thread that delivers lifecycle callbacks; onActivityPaused removes it again.
                core.messageQueue = Looper.myQueue();
            }
            core.messageQueue.addIdleHandler(core.idleHandler);
            if (core.looperHandler == null) {
                core.looperHandler = core.new LooperHandler();
                core.lastActiveTime = core.watcher.createTime;
            }
            // Marks that measurement of this activity began at creation, so that onActivityResumed
            // does not begin it a second time; onActivityPaused clears the mark.
            core.isCreated = true;
            Handler handler = core.handler;
            if (handler != null) {
                // A check is scheduled 100 ms ahead, and when the sampling interval is not 100 the
                // sample loop is restarted at once.
                handler.sendEmptyMessageDelayed(MonitorCore.MSG_CHECK, 100L);
                if (core.sampleInterval != 100) {
                    core.handler.removeMessages(MonitorCore.MSG_SAMPLE);
                    core.handler.sendEmptyMessage(MonitorCore.MSG_SAMPLE);
                }
            }
            // Traffic counters are refreshed here only after onActivityPaused has set
            // trafficInited.
            if (core.trafficInited) {
                core.updateTraffic();
            }
            core.prepare();
            // An activity is a first load when its class name has no entry in loadedMap, which
            // onActivityPaused fills with pause counts.
            core.isFirstLoad = !core.loadedMap.containsKey(core.activityTag);
            core.beginActivity(core.watcher.createTime);
            if (MonitorCore.monitorEnabled) {
                PerfConfig config = core.perfConfig;
                // The activity is the key of a WeakHashMap, so its entry goes away once the
                // activity is no longer strongly reachable.
                WeakHashMap<Activity, MonitorCore.ActivityStat> stats = config.activityStats;
                if (stats != null) {
                    stats.put(activity, config.monitor.actStat);
                }
                if (PerfConfig.traceEnabled) {
                    String traceActivities = PerfConfig.traceActivities;
                    if (traceActivities != null) {
                        traceActivities.contains(activity.getClass().getName());
                    }
                }
            }

            FrameMonitor fMonitor = this.frameMonitor;
            if (fMonitor != null) {
                // Screen setup runs once. context is set on the first created activity, and only
                // then are the Choreographer, its frame-time field and the screen size obtained.
                if (fMonitor.context == null) {
                    fMonitor.context = activity.getApplicationContext();
                    if (MonitorCore.sdkInt >= Build.VERSION_CODES.JELLY_BEAN && fMonitor.choreographer == null) {
                        try {
                            // mLastFrameTimeNanos is a private platform field read by reflection.
                            // If the lookup throws, the Choreographer is still kept and the field
                            // stays unset.
                            fMonitor.choreographer = Choreographer.getInstance();
                            fMonitor.frameTimeField = fMonitor.choreographer.getClass().getDeclaredField("mLastFrameTimeNanos");
                            Field field = fMonitor.frameTimeField;
                            if (field != null) {
                                field.setAccessible(true);
                            }
                        } catch (Throwable e) {
                        }
                    }
                    if (fMonitor.width <= 0) {
                        float density;
                        // Metrics come from the activity's resources, with the default display
                        // used as a fallback if that throws.
                        try {
                            fMonitor.width = activity.getResources().getDisplayMetrics().widthPixels;
                            fMonitor.height = activity.getResources().getDisplayMetrics().heightPixels;
                            density = activity.getResources().getDisplayMetrics().density;
                        } catch (Throwable e) {
                            WindowManager windowManager = activity.getWindowManager();
                            DisplayMetrics metrics = new DisplayMetrics();
                            windowManager.getDefaultDisplay().getMetrics(metrics);
                            fMonitor.width = metrics.widthPixels;
                            fMonitor.height = metrics.heightPixels;
                            density = metrics.density;
                        }
                        MonitorCore.DeviceInfo deviceInfo = fMonitor.monitor.runtimeInfo.deviceInfo;
                        // Device info keeps the first valid size and is overwritten only while one
                        // of its dimensions is still 0.
                        if (deviceInfo.screenWidth == 0 || deviceInfo.screenHeght == 0) {
                            MonitorCore.DeviceInfo screenInfo = fMonitor.monitor.runtimeInfo.deviceInfo;
                            screenInfo.screenHeght = fMonitor.height;
                            screenInfo.screenWidth = fMonitor.width;
                            screenInfo.density = density;
                        }
                        int width = fMonitor.width;
                        int height = fMonitor.height;
                        Rect rect = fMonitor.screenRect;
                        rect.left = 0;
                        rect.right = width;
                        rect.top = 0;
                        rect.bottom = height;
                        // One byte per pixel column and per pixel row. majorBuffer is the longer
                        // axis, so on a 1080 x 1920 portrait screen it is the 1920-byte buffer and
                        // minorBuffer the 1080-byte one.
                        fMonitor.rowBufferW = new byte[width];
                        fMonitor.rowBufferH = new byte[height];
                        if (height > width) {
                            fMonitor.majorBuffer = fMonitor.rowBufferH;
                            fMonitor.minorBuffer = fMonitor.rowBufferW;
                        } else {
                            fMonitor.majorBuffer = fMonitor.rowBufferW;
                            fMonitor.minorBuffer = fMonitor.rowBufferH;
                        }
                    }
                }
                fMonitor.actStat = fMonitor.monitor.actStat;
                if (MonitorCore.sdkInt >= Build.VERSION_CODES.JELLY_BEAN && fMonitor.frameCallback == null) {
                    fMonitor.frameCallback = fMonitor.new DrawCallback();
                }
                if (fMonitor.frameIntervals != null) {
                    for (int i = 0; i < fMonitor.frameIntervals.length; ++i) {
                        fMonitor.frameIntervals[i] = 0.0F;
                    }
                    fMonitor.intervalIndex = 0;
                    fMonitor.intervalStart = System.nanoTime() / 1000000L;
                }
                if (MonitorCore.sdkInt >= Build.VERSION_CODES.JELLY_BEAN && fMonitor.choreographer != null) {
                    if (fMonitor.frameCallbackImpl == null) {
                        fMonitor.frameCallbackImpl = fMonitor.new FrameCallbackImpl();
                    }
                    fMonitor.frameStart = 0L;
                    fMonitor.frameEnd = 0L;
                    // Removing before posting keeps a single pending frame callback even when
                    // several activities are created in a row.
                    fMonitor.choreographer.removeFrameCallback(fMonitor.frameCallbackImpl);
                    fMonitor.choreographer.postFrameCallback(fMonitor.frameCallbackImpl);
                }
                // Load measurement for this activity starts at its creation time. When no creation
                // precedes a start, onActivityStarted moves it to the start time instead.
                fMonitor.lastMeasureTime = fMonitor.monitor.watcher.createTime;
                fMonitor.lastCheck = null;
            }

            if (this.frameTracker != null) {
                this.frameTracker.onActivityCreated();
            }

            // The lifecycle codes passed to recordLifecycle follow callback order: 1 create, 2
            // start, 3 resume, 4 pause, 5 stop, 6 destroy.
            this.monitor.recordLifecycle(activity, 1);
        }
    }

    /**
     * Closes the paused activity's statistics and resets all per-activity state. It decides
     * whether to discard the statistic, finishes frame tracking and sampling, computes traffic,
     * load, idle, smoothness and jank figures, finalizes the stat and notifies listeners. Only
     * then does it clear the monitor baselines, FrameMonitor and FrameTracker. The order matters
     * because the stat is filled from the tracker's totals before those totals are cleared at the
     * end.
     */
    @Override
    @SuppressLint({"NewApi"})
    public void onActivityPaused(Activity activity) {
        this.pauseTime = System.nanoTime() / 1000000L;
        if (MonitorCore.monitorEnabled) {
            this.monitor.recordEvent(3);
        }

        this.isResumed = false;
        // A drag or fling still being measured is closed first, so its frames reach the totals
        // used below.
        if (this.frameTracker != null) {
            FrameTracker pausedTracker = this.frameTracker;
            if (pausedTracker.touching || pausedTracker.tracking) {
                this.frameTracker.finish();
            }
        }

        if (this.monitor != null) {
            MonitorCore mon = this.monitor;
            if (mon.actStat != null) {
                Integer pauseCount;
                // A statistic begun at creation is discarded from the fifth pause of the same
                // activity class onward: counts 1 to 4 keep it and 5 marks it discarded.
                if (mon.isCreated) {
                    pauseCount = mon.loadedMap.get(mon.activityTag);
                    if (pauseCount == null) {
                        pauseCount = 1;
                        mon.loadedMap.put(mon.activityTag, 1);
                    } else {
                        ++pauseCount;
                        mon.loadedMap.put(mon.activityTag, pauseCount);
                    }

                    if (mon.actStat != null) {
                        mon.actStat.statisticsDiscard = false;
                        if (pauseCount > 4) {
                            mon.actStat.statisticsDiscard = true;
                        }
                    }
                } else if (mon.frameTracker.totalSmCount <= 30) {
                    mon.actStat.statisticsDiscard = true;
                } else {
                    pauseCount = mon.pauseMap.get(mon.activityTag);
                    if (pauseCount == null) {
                        pauseCount = 1;
                        mon.pauseMap.put(mon.activityTag, 1);
                    } else {
                        ++pauseCount;
                        mon.pauseMap.put(mon.activityTag, pauseCount);
                    }

                    if (mon.actStat != null) {
                        mon.actStat.statisticsDiscard = false;
                        if (pauseCount > 2) {
                            mon.actStat.statisticsDiscard = true;
                        }
                    }
                }
            }

            mon.isCreated = false;
            if (mon.frameTracker != null && mon.frameTracker.tracking) {
                mon.frameTracker.finish();
            }

            // When a dump was requested, pending samples are flushed and sampling is stopped,
            // once.
            if (mon.pendingDump) {
                mon.flushSamples();
                mon.stopSampling();
                mon.pendingDump = false;
            }

            try {
                if (mon.statList != null && mon.executorMap != null && mon.executorMap.size() > 0) {
                    for (Map.Entry<ThreadPoolExecutor, String> kv : mon.executorMap.entrySet()) {
                        if (kv != null) {
                            ThreadPoolExecutor pool = kv.getKey();
                            String poolName = kv.getValue();
                            if (pool != null && pool.getQueue() != null) {
                                int queueSize = pool.getQueue().size();
                                // A pool is examined only when its queue holds at least 20 tasks
                                // and at least four per CPU; with 8 CPUs the threshold is 32.
                                if (queueSize >= 20 && queueSize >= mon.cpuCount * 4) {
                                    int size = mon.statList.size();

                                    for (int i = 0; i < size; ++i) {
                                        MonitorListener item = mon.statList.get(i);
                                        if (item != null) {
                                            MonitorCore.RuntimeInfo info = mon.runtimeInfo;
                                            String activityName = mon.activityTag;
                                            PerformanceMonitor perfMonitor = (PerformanceMonitor) item;
                                            if (info == null) {
                                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "aOnLineStat");
                                                throw null;
                                            }

                                            if (activityName == null) {
                                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "activityName");
                                                throw null;
                                            }

                                            if (poolName == null) {
                                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "poolName");
                                                throw null;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
            }

            // With monitoring and gcOnPause both enabled, pending finalizers run between two
            // collection requests before memory is read below; any throwable is ignored.
            if (MonitorCore.monitorEnabled && PerfConfig.gcOnPause) {
                try {
                    System.gc();
                    System.runFinalization();
                    System.gc();
                } catch (Throwable throwable1) {
                }
            }

            mon.memTracker.update();
            // This activity's traffic deltas are taken against the values held before the refresh.
            // The integer division to KB happens before the float conversion, so 5000 bytes become
            // 4.0.
            if (mon.idleHandled || !mon.trafficInited) {
                long rxMobile = mon.rxMobile;
                long txMobile = mon.txMobile;
                long rxTotal = mon.rxTotal;
                long txTotal = mon.txTotal;
                mon.updateTraffic();
                long rxMobileNow = mon.rxMobile;
                float activityMobileRxBytes = (rxMobileNow - rxMobile) / 1024L;
                long txMobileNow = mon.txMobile;
                float activityMobileTxBytes = (txMobileNow - txMobile) / 1024L;
                long rxTotalNow = mon.rxTotal;
                float activityTotalRxBytes = (rxTotalNow - rxTotal) / 1024L;
                long txTotalNow = mon.txTotal;
                float activityTotalTxBytes = (txTotalNow - txTotal) / 1024L;
                MonitorCore.TrafficStatsInfo trafficStatsInfo = mon.runtimeInfo.trafficStatsInfo;
                trafficStatsInfo.activityMobileRxBytes = activityMobileRxBytes;
                trafficStatsInfo.activityMobileTxBytes = activityMobileTxBytes;
                trafficStatsInfo.activityTotalRxBytes = activityTotalRxBytes;
                trafficStatsInfo.activityTotalTxBytes = activityTotalTxBytes;
                // Session totals are measured from the base values rather than from the previous
                // reading.
                trafficStatsInfo.totalMobileRxBytes = (rxMobileNow - mon.rxMobileBase) / 1024L;
                trafficStatsInfo.totalMobileTxBytes = (txMobileNow - mon.txMobileBase) / 1024L;
                trafficStatsInfo.totalTotalRxBytes = (rxTotalNow - mon.rxTotalBase) / 1024L;
                trafficStatsInfo.totalTotalTxBytes = (txTotalNow - mon.txTotalBase) / 1024L;
                if (MonitorCore.debugLog) {
                    String str = "MobileRxBytes=" + activityMobileRxBytes + ",MobileTxBytes=" + activityMobileTxBytes
                            + ",TotalRxBytes=" + activityTotalRxBytes + ",TotalTxBytes=" + activityTotalTxBytes;
                }
            }

            if (!mon.trafficInited) {
                mon.trafficInited = true;
            }

            MonitorCore.ActivityStat actStatRef = mon.actStat;
            if (actStatRef != null) {
                MonitorCore.TrafficStatsInfo trafficInfo = mon.runtimeInfo.trafficStatsInfo;
                // The KB totals are narrowed to short for the stat.
                actStatRef.totalTx = (short) ((int) trafficInfo.totalTotalTxBytes);
                actStatRef.totalRx = (short) ((int) trafficInfo.totalTotalRxBytes);
                // If no load time was measured, FrameMonitor gets a final chance to decide the
                // load. A result that is still not positive is stored as 0 and added as a load
                // statistic.
                if (actStatRef.loadTime == 0) {
                    mon.frameMonitor.checkLoad(true);
                    MonitorCore.ActivityStat loadStat = mon.actStat;
                    if (loadStat.loadTime <= 0) {
                        loadStat.loadTime = 0;
                        mon.frameMonitor.addLoadStat(loadStat);
                    }
                }

                MonitorCore.ActivityStat idleStat = mon.actStat;
                // A missing idle time is stored as 0, together with the number of idle checks that
                // ran.
                if (idleStat.idleTime <= 0) {
                    idleStat.idleTime = 0;
                    idleStat.checkIdleTimes = (short) mon.idleCount;
                }

                // The average smoothness is frames per second over all recorded drags, or 0 when
                // none were timed.
                FrameTracker smTracker = mon.frameTracker;
                int totalSm = smTracker.totalSmTime;
                int avgSm;
                if (totalSm == 0) {
                    avgSm = 0;
                } else {
                    avgSm = smTracker.totalSmCount * 1000 / totalSm;
                }

                // An average of 60 or more is recomputed from an ideal 60 FPS duration plus
                // bad-frame time. Example: 120 frames over a totalSmTime of 1800 give 66, so
                // totalSmTime becomes 2000 plus an smBadMs of 100, and the average becomes 120000
                // / 2100 = 57.
                if (avgSm >= 60) {
                    FrameTracker capTracker = mon.frameTracker;
                    int badMs = capTracker.smBadMs;
                    if (badMs >= 0) {
                        capTracker.totalSmTime = capTracker.totalSmCount * 1000 / 60;
                        capTracker.totalSmTime += badMs;
                    }

                    FrameTracker avgTracker = mon.frameTracker;
                    totalSm = avgTracker.totalSmTime;
                    if (totalSm == 0) {
                        avgSm = 0;
                    } else {
                        avgSm = avgTracker.totalSmCount * 1000 / totalSm;
                    }
                }

                MonitorCore.ActivityStat smStat = mon.actStat;
                smStat.avgSm = avgSm;
                if (smStat.finalizerSize == 0) {
                    smStat.finalizerSize = mon.runtimeInfo.memroyStat.finalizerSize;
                }

                FrameTracker cartonTracker = mon.frameTracker;
                ArrayList<Integer> fpsList = cartonTracker.fpsSamples;
                if (fpsList != null && fpsList.size() > 0) {
                    // After sorting with fpsComparator, the first three samples are averaged when
                    // there are at least two, the first five when there are at least four, and all
                    // samples are averaged as well. With [20, 35, 40, 50], avg3 is 95 / 3 = 31,
                    // avg5 is 145 / 4 = 36 and the overall average is 36.
                    Collections.sort(cartonTracker.fpsSamples, cartonTracker.fpsComparator);
                    int cartonCount = cartonTracker.fpsSamples.size();
                    if (cartonCount > 0) {
                        float minFpsAvg3 = 0.0F;
                        int count3 = 0;
                        for (int i = 0; i < cartonCount && i < 3 && cartonCount > 1; i++) {
                            minFpsAvg3 += (float) cartonTracker.fpsSamples.get(i).intValue();
                            count3++;
                        }

                        float minFpsAvg5 = 0.0F;
                        int count5 = 0;
                        for (int i = 0; i < cartonCount && i < 5 && cartonCount > 3; i++) {
                            minFpsAvg5 += (float) cartonTracker.fpsSamples.get(i).intValue();
                            count5++;
                        }

                        float fpsAvgAll = 0.0F;
                        for (int i = 0; i < cartonCount; i++) {
                            fpsAvgAll += (float) cartonTracker.fpsSamples.get(i).intValue();
                        }

                        if (cartonCount > 1) {
                            minFpsAvg3 /= (float) count3;
                        }

                        if (cartonCount > 3) {
                            minFpsAvg5 /= (float) count5;
                        }

                        if (cartonCount > 0) {
                            fpsAvgAll /= (float) cartonCount;
                        }

                        if (MonitorCore.monitorEnabled) {
                            int flingTime = cartonTracker.cartonFlingTime;
                            // cartonPercent is the share of jank time within the janky fling time,
                            // or 0 when no fling time was recorded. The texts here are built only
                            // when monitoring is enabled.
                            int cartonPercent = flingTime > 0 ? cartonTracker.cartonFpsTime * 100 / flingTime : 0;
                            TextUtil.newBuilder("\u5361\u987fFPS\u5cf0\u8c37\u503c=")
                                    .append(cartonTracker.fpsSamples.toString()).toString();
                            String summary = cartonTracker.dragCount + cartonTracker.dragFlingCount
                                    + "\u6b21\u6ed1\u52a8\u62d6\u52a8\u4e2d\uff0c\u9047\u5230\u5361\u987f" + cartonCount
                                    + "\u6b21,\u5176\u4e2d\u6709\u5361\u987f\u7684\u6ed1\u52a8" + cartonTracker.cartonEventCount
                                    + "\u6b21, \u5355\u6b21\u6ed1\u52a8\u4e2d\u9047\u5230\u6700\u591a\u7684\u5361\u987f"
                                    + cartonTracker.maxCartonPerEvent + "\u6b21\uff0c\u6700\u957f\u7684\u5e27\u65f6\u95f4"
                                    + cartonTracker.maxFrameTime
                                    + "ms,\u6700\u957f\u7684\u5361\u987f\u65f6\u95f4\u6bb5" + cartonTracker.maxCartonTime + "ms";
                            String detail = "\u5361\u987f\u4e2d \u6700\u5c0f\u7684FPS=" + String.valueOf(cartonTracker.fpsSamples.get(0))
                                    + "\uff0c\u6700\u5c0f3\u6b21\u7684FPS=" + (int) minFpsAvg3 + ",\u6700\u5c0f5\u6b21FPS="
                                    + (int) minFpsAvg5 + ", \u6240\u6709\u6b21\u6570\u7684FPS=" + (int) fpsAvgAll
                                    + ",\u6709\u5361\u987f\u6ed1\u52a8\u7684\u603b\u65f6\u95f4 " + cartonTracker.cartonFlingTime
                                    + "ms,\u5176\u4e2d\u5361\u987f\u65f6\u95f4 " + cartonTracker.cartonFpsTime
                                    + " ms,\u5361\u987f\u65f6\u95f4\u5360\u6bd4:" + cartonPercent + "%";
                        }

                        // The jank summary is copied into the activity statistic; the minimum FPS
                        // is the first sample after sorting.
                        MonitorCore.ActivityStat cartonStat = cartonTracker.monitor.actStat;
                        if (cartonStat != null) {
                            cartonStat.cartonMaxCountPer = cartonTracker.maxCartonPerEvent;
                            cartonStat.cartonDragFlingCount = cartonTracker.cartonEventCount;
                            cartonStat.cartonTotalCount = cartonCount;
                            cartonStat.cartonMinFps = cartonTracker.fpsSamples.get(0).intValue();
                            cartonStat.cartonMinFpsAvg3 = (int) minFpsAvg3;
                            cartonStat.cartonMinFpsAvg5 = (int) minFpsAvg5;
                            cartonStat.cartonMinFpsAvgAll = (int) fpsAvgAll;
                            cartonStat.cartonFPSTime = cartonTracker.cartonFpsTime;
                            cartonStat.cartonFlingTime = cartonTracker.cartonFlingTime;
                            cartonStat.cartonMaxFpsTime = cartonTracker.maxFrameTime;
                            cartonStat.cartonMaxTime = cartonTracker.maxCartonTime;
                        }
                    }
                }

                // stayTime, threadInterval and classCount hold starting values and become
                // differences against the current readings, and anrTime is reduced by anrBase.
                // Memory, GC, blocking and CPU figures are copied from the monitor.
                MonitorCore.ActivityStat endStat = mon.actStat;
                if (endStat != null) {
                    long now = System.nanoTime() / 1000000L;
                    endStat.stayTime = now - endStat.stayTime;
                    endStat.threadInterval = mon.threadStamp - endStat.threadInterval;
                    endStat.memEnd = (short) ((int) mon.memEnd);
                    endStat.javaEnd = (short) ((int) mon.javaEnd);
                    endStat.nativeEnd = (short) ((int) mon.nativeEnd);
                    endStat.anrTime -= mon.anrBase;
                    endStat.gcCount = mon.gcNow - mon.gcBase;
                    endStat.blockGc = mon.blockGcNow - mon.blockGcBase;
                    endStat.blockTime = mon.blockNow - mon.blockBase;
                    endStat.ioWait = (short) mon.ioWait;
                    endStat.pidScore = mon.pidScore;
                    endStat.sysScore = mon.sysScore;
                    endStat.pidAvgCpu = (short) mon.pidAvgCpu;
                    endStat.sysAvgCpu = (short) mon.sysAvgCpu;
                    if (MonitorCore.monitorEnabled) {
                        endStat.classCount = Debug.getLoadedClassCount() - mon.actStat.classCount;
                    }

                    MonitorCore.ActivityStat smoothStat = mon.actStat;
                    FrameTracker statTracker = mon.frameTracker;
                    smoothStat.dragFlingCount = statTracker.dragFlingCount;
                    int totalSmTime = statTracker.totalSmTime;
                    // Smoothness totals are copied only when the total frame time is plausible,
                    // between 1 ms and just under ten minutes.
                    if (totalSmTime > 0 && totalSmTime < 600000) {
                        smoothStat.activityTotalSmCount = statTracker.totalSmCount;
                        smoothStat.activityTotalSmUsedTime = totalSmTime;
                        smoothStat.activityTotalSmLayoutTimes = statTracker.layoutSum;
                        smoothStat.activityTotalBadSmUsedTime = statTracker.totalBadMs;
                        smoothStat.activityTotalBadSmCount = statTracker.totalBadCount;
                        smoothStat.activityTotalFpsCount = statTracker.fpsCount;
                        smoothStat.activityTotalFlingCount = statTracker.totalFlingCount;
                        // The bad-frame step histogram is summed so it can be checked against the
                        // totals.
                        int[] activityBadSmoothStepCount = smoothStat.activityBadSmoothStepCount;
                        if (activityBadSmoothStepCount != null) {
                            int stepSum = 0;
                            for (int i = 0; i < activityBadSmoothStepCount.length; i++) {
                                stepSum += activityBadSmoothStepCount[i];
                            }

                            MonitorCore.ActivityStat checkStat = mon.actStat;
                            // Step counts that exceed the totals are inconsistent and get cleared
                            if (stepSum > checkStat.activityTotalSmCount || stepSum > checkStat.activityTotalBadSmCount) {
                                for (int i = 0; i < activityBadSmoothStepCount.length; i++) {
                                    activityBadSmoothStepCount[i] = 0;
                                }
                            }
                        }
                    }

                    MonitorCore.ActivityStat cpuStat = mon.actStat;
                    // ioWaitSum is scaled by 10 and the CPU load is averaged per core. The
                    // one-minute load average stands in when the per-core figure is exactly 0.
                    cpuStat.pidIoWaitSumAvg = mon.ioWaitSum * 10;
                    mon.ioWaitCount = mon.ioWaitEnd - mon.ioWaitStart;
                    cpuStat.pidIoWaitCount = mon.ioWaitCount;
                    float cpuLoad = mon.cpuLoadSum;
                    cpuStat.pidPerCpuLoadAvg = cpuLoad / mon.cpuCount;
                    mon.lastCpuLoad = cpuLoad;
                    float[] loadAvgs = mon.loadAvgs;
                    cpuStat.loadAvg1Min = loadAvgs[0];
                    if (cpuStat.pidPerCpuLoadAvg == 0.0F) {
                        cpuStat.pidPerCpuLoadAvg = loadAvgs[0];
                    }

                    // Memory is collected again only when the start figure or the total USS is
                    // still 0.
                    if (mon.perfConfig != null && PerfConfig.gcOnPause) {
                        MonitorCore.ActivityStat memStat = mon.actStat;
                        if (memStat.memStart == 0 || memStat.totalUss == 0) {
                            mon.collectMem(false);
                        }
                    }

                    ScoreCalculator calculator = mon.scoreCalculator;
                    if (calculator != null) {
                        MonitorCore.ActivityStat scoreStat = mon.actStat;
                        // Only cold opens get an activity score.
                        if (scoreStat.isColdOpen) {
                            scoreStat.activityScore = calculator.calculate(mon, scoreStat);
                        }
                    }

                    if (MonitorCore.monitorEnabled) {
                        mon.perfConfig.statHistory.add(mon.actStat);
                    }
                }

                ArrayList<MonitorListener> statList = mon.statList;
                if (statList != null) {
                    MonitorCore.ActivityStat loadedStat = mon.actStat;
                    // Listeners are notified only for activities with a positive load time. Each
                    // listener is cast to PerformanceMonitor without a type check.
                    if (loadedStat != null && loadedStat.loadTime > 0) {
                        int size = statList.size();

                        for (int i = 0; i < size; ++i) {
                            MonitorListener listener = mon.statList.get(i);
                            if (listener != null) {
                                if (mon.actStat != null) {
                                    mon.actStat.activityName = mon.activityTag;
                                }

                                Activity resumed = mon.watcher.resumedActivity;
                                MonitorCore.RuntimeInfo info = mon.runtimeInfo;
                                MonitorCore.ActivityStat aStat = mon.actStat;
                                PerformanceMonitor perfMonitor = (PerformanceMonitor) listener;
                                if (info == null) {
                                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "stat");
                                    throw null;
                                }

                                // The activity_load event is built when a load time or any frame
                                // was measured. Its jank fields are added only when the total
                                // frame time exceeds the bad-frame time, which, with a
                                // non-negative bad time, also keeps the FPS division away from
                                // zero.
                                if (aStat != null && (aStat.loadTime != 0 || aStat.activityTotalSmCount != 0)) {
                                    MapBuilder lDim = MapBuilder.newInstance();
                                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lDim, "lDimensions");
                                    lDim.put("ev_ct", "perf");
                                    lDim.put("ev_ac", "activity_load");
                                    StringBuilder builder = new StringBuilder();
                                    if (aStat.activityTotalSmUsedTime > aStat.activityTotalBadSmUsedTime) {
                                        int[] steps = aStat.activityBadSmoothStepCount;
                                        // Steps 10 to 14 are merged into one bucket, and every
                                        // step from 15 up into another.
                                        int bad1014 = steps[10] + steps[11] + steps[12] + steps[13] + steps[14];
                                        int rest = 0;
                                        for (int step = 15; step < aStat.activityBadSmoothStepCount.length; step++) {
                                            rest += aStat.activityBadSmoothStepCount[step];
                                        }

                                        int fps = aStat.activityTotalSmCount * 1000 / aStat.activityTotalSmUsedTime;
                                        if (fps > 60) {
                                            fps = 60;
                                        }

                                        // Lost frames compare the count with the frames expected
                                        // at 16.6 ms each. 50 frames in 1000 ms against about 60.2
                                        // expected give a lossRate of about 17; rounding the value
                                        // times 100 and then dividing the integer by 100 leaves a
                                        // whole, truncated percent.
                                        float lossRate = 100.0F - aStat.activityTotalSmCount * 100 / (aStat.activityTotalSmUsedTime / 16.6F);
                                        if (builder.length() > 0) {
                                            builder.setLength(0);
                                        }

                                        builder.append(aStat.activityName).append(", StayTime\uff1a").append(aStat.stayTime)
                                                .append(",  FPS\uff1a").append(fps).append(",  FrameTime\uff1a")
                                                .append(aStat.activityTotalSmUsedTime).append(",  FrameCount\uff1a")
                                                .append(aStat.activityTotalSmCount).append(", >16.6msTime\uff1a")
                                                .append(aStat.activityTotalBadSmUsedTime).append(",  >16.6msCount\uff1a")
                                                .append(aStat.activityTotalBadSmCount).append(",  LostFrames\uff1a")
                                                .append(Math.round(lossRate * 100.0F) / 100).append("%").substring(0);
                                        if (MonitorCore.detailLog) {
                                            StringBuilder stepBuilder = new StringBuilder(100);
                                            int step = 0;
                                            // The loop writes badCount1 to badCount10 from steps 0
                                            // to 9. The eleventh badCount label is appended before
                                            // the break, so labels 11 and 12 carry the two merged
                                            // buckets computed above.
                                            while (true) {
                                                stepBuilder.append("badCount");
                                                if (step > 9) {
                                                    break;
                                                }
                                                int next = step + 1;
                                                stepBuilder.append(next);
                                                stepBuilder.append(':');
                                                stepBuilder.append(aStat.activityBadSmoothStepCount[step]);
                                                stepBuilder.append(',');
                                                step = next;
                                            }

                                            stepBuilder.append(11).append(':').append(bad1014).append(',').append("badCount")
                                                    .append(12).append(':').append(rest).toString();
                                        }

                                        lDim.put("activityName", aStat.activityName);
                                        lDim.put("StayTime", String.valueOf(aStat.stayTime));
                                        lDim.put("JankTime", String.valueOf(aStat.activityTotalBadSmUsedTime));
                                        // IdleTime is the part of the stay time not spent in
                                        // measured frames.
                                        lDim.put("IdleTime", String.valueOf(aStat.stayTime - aStat.activityTotalSmUsedTime));
                                        lDim.put("JankCount", String.valueOf(aStat.activityTotalBadSmCount));
                                    }

                                    // The device score is mapped to a level by the companion
                                    // object. Emulators are left out of the upload, which records
                                    // a count of 1 with the dimensions built above.
                                    lDim.put("DeviceScore", String.valueOf(PerformanceMonitor.companion.scoreToLevel(info.performanceInfo.deviceScore)));
                                    if (!info.deviceInfo.isEmulator) {
                                        UTAnalytics.getInstance();
                                        DorreRix wings = DorreRix.getInstance("wa_com.alibaba.analytics");
                                        DorreRix.Metric metric = new DorreRix.Metric("value", 1L, 1);
                                        DorreRix.Attributes attributes = TextUtil.newDorreRix("lt", "ut");
                                        wings.recordDefault(3600000, metric, TextUtil.appendLogFields(LogField.EVENTID, attributes, "65500", lDim));
                                    }
                                }
                            }
                        }
                    }
                }

                // With monitoring disabled, the stat object survives into the next activity, so
                // its step histogram is zeroed here; with monitoring enabled, the stat itself is
                // dropped just below.
                if (!MonitorCore.monitorEnabled) {
                    MonitorCore.ActivityStat clearStat = mon.actStat;
                    if (clearStat != null) {
                        Arrays.fill(clearStat.activityBadSmoothStepCount, 0);
                    }
                }
            }

            if (MonitorCore.monitorEnabled) {
                mon.actStat = null;
            }
            // Idle tracking ends with the activity: the idle handler and message 1 of the looper
            // handler are removed.
            MessageQueue queue = mon.messageQueue;
            if (queue != null) {
                queue.removeIdleHandler(mon.idleHandler);
                mon.looperHandler.removeMessages(1);
            }

            // Baselines move to the current readings, so the next activity's GC and blocking
            // deltas start at 0 and its CPU, IO and load averages start empty.
            mon.blockGcBase = mon.blockGcNow;
            mon.blockBase = mon.blockNow;
            mon.gcBase = mon.gcNow;
            mon.idleStartTime = 0L;
            mon.statCount = 0;
            mon.cpuSampleCount = 0;
            mon.cpuPidTotal = 0;
            mon.cpuSysTotal = 0;
            mon.ioSampleCount = 0;
            mon.ioWaitTotal = 0;
            mon.loadSampleCount = 0;
            mon.loadTotal = 0;
            mon.threadTimeBase = 0L;
            mon.rxMobileBase = -1L;
            MonitorCore.RuntimeInfo runtimeInfo = mon.runtimeInfo;
            if (runtimeInfo != null) {
                runtimeInfo.isActivityTouched = false;
            }
        }

        // FrameMonitor returns to state 1 with every per-activity counter cleared; the pixel
        // buffers are kept but zeroed.
        if (this.frameMonitor != null) {
            FrameMonitor monx = this.frameMonitor;
            monx.lastCheck = null;
            monx.rootView = null;
            monx.state = 1;
            monx.lastDrawTime = 0L;
            monx.firstDrawTime = 0L;
            monx.drawCount = 0;
            monx.changeCount = 0;
            monx.stableCount = 0;
            monx.checkCount = 0;
            monx.stopped = false;
            monx.invalid = false;
            monx.paused = false;
            monx.finished = false;
            monx.layoutCount = 0;
            monx.layoutStart = 0L;
            monx.layoutEnd = 0L;
            monx.scanCount = 0;
            monx.coverCount = 0;
            monx.viewCount = 0;
            monx.textCount = 0;
            monx.imageCount = 0;
            monx.loaded = false;
            monx.emptyCount = 0;
            monx.viewCount = 0;
            monx.heightPercent = 0;
            byte[] rowBuffer = monx.rowBufferW;
            if (rowBuffer != null) {
                Arrays.fill(rowBuffer, 0, rowBuffer.length, (byte) 0);
                byte[] columnBuffer = monx.rowBufferH;
                Arrays.fill(columnBuffer, 0, columnBuffer.length, (byte) 0);
            }
            monx.widthPercent = 0;
            monx.lastHeightPercent = 0;
            monx.lastWidthPercent = 0;
            monx.frameCount = 0;
            monx.badFrameCount = 0;
            monx.badFrameTime = 0;
            monx.frameEnd = 0L;
            monx.frameStart = 0L;
            // Frame callbacks are removed here only when monitoring is enabled and the device runs
            // API 16 or higher.
            if (MonitorCore.monitorEnabled && MonitorCore.sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    if (monx.frameCallback != null) {
                        Choreographer.getInstance().removeFrameCallback(monx.frameCallback);
                    }

                    if (monx.frameCallbackImpl != null) {
                        Choreographer.getInstance().removeFrameCallback(monx.frameCallbackImpl);
                    }
                } catch (Exception e) {
                }
            }
        }

        // The per-activity frame totals are cleared after they were copied into the stat above.
        // needsReset stays true until onActivityStarted clears it.
        if (this.frameTracker != null) {
            this.frameTracker.prevFrameTime = 0L;
            this.frameTracker.intervalStart = 0L;
            this.frameTracker.stepStart = 0L;
            this.frameTracker.touchTotal = 0L;
            this.frameTracker.trackedView = null;
            this.frameTracker.totalSmCount = 0;
            this.frameTracker.fpsCount = 0;
            this.frameTracker.totalFlingCount = 0;
            this.frameTracker.totalBadCount = 0;
            this.frameTracker.totalSmTime = 0;
            this.frameTracker.dragFlingCount = 0;
            this.frameTracker.dragCount = 0;
            this.frameTracker.clickCount = 0;
            this.frameTracker.layoutSum = 0;
            this.frameTracker.totalBadMs = 0;
            this.frameTracker.flingCount = 0;
            this.frameTracker.drawCount = 0;
            this.frameTracker.flingTime = 0L;
            this.frameTracker.maxSmInterval = 0L;
            this.frameTracker.smBadCount = 0;
            this.frameTracker.smCount = 0;
            this.frameTracker.smBadMs = 0;
            this.frameTracker.needsReset = true;
            this.frameTracker.maxCartonPerEvent = 0;
            this.frameTracker.cartonEventCount = 0;
            this.frameTracker.cartonFpsTime = 0;
            this.frameTracker.cartonFlingTime = 0;
            this.frameTracker.maxFrameTime = 0;
            this.frameTracker.maxCartonTime = 0;
            this.frameTracker.smSamples.clear();
            MonitorCore.ActivityStat cartonReset = this.frameTracker.monitor.actStat;
            if (cartonReset != null) {
                cartonReset.cartonMaxCountPer = 0;
                cartonReset.cartonDragFlingCount = 0;
                cartonReset.cartonTotalCount = 0;
                cartonReset.cartonMinFps = 0;
                cartonReset.cartonMinFpsAvg3 = 0;
                cartonReset.cartonMinFpsAvg5 = 0;
                cartonReset.cartonMinFpsAvgAll = 0;
                cartonReset.cartonFPSTime = 0;
                cartonReset.cartonFlingTime = 0;
                cartonReset.cartonMaxFpsTime = 0;
                cartonReset.cartonMaxTime = 0;
            }
        }

        // The resumed activity and observer references are dropped when the activity pauses.
        this.resumedActivity = null;
        this.viewTreeObserver = null;
        if (this.monitor != null) {
            this.monitor.recordLifecycle(activity, 4);
        }
    }

    /**
     * Updates the activity name and root view, rearms the check and sample handlers, and begins
     * measurement when the activity returns without being created again. It then removes listeners
     * that onActivityStarted saved from the previous activity's view tree.
     */
    @Override
    @SuppressLint({"NewApi"})
    public void onActivityResumed(Activity activity) {
        if (this.monitor != null && MonitorCore.monitorEnabled) {
            this.monitor.recordEvent(2);
        }

        this.resumeTime = System.nanoTime() / 1000000L;
        this.resumedActivity = activity;
        this.activityName = this.getActivityName(activity);
        this.rootView = activity.getWindow().getDecorView().getRootView();
        MonitorCore core = this.monitor;
        if (core != null) {
            core.activityTag = this.activityName;
            LifecycleWatcher watcher = core.watcher;
            core.activityTag = watcher.activityName;
            core.lastActiveTime = watcher.resumeTime;
            core.idleStartTime = 0L;
            core.idleEndTime = 0L;
            core.idleCount = 0;
            core.lastTime = 0L;
            core.idleTotalTime = 0L;
            core.prepare();
            // isCreated is still true when this resume directly follows onActivityCreated, which
            // already added the idle handler and began measurement. After a pause both steps
            // happen here, using the resume time.
            if (!core.isCreated) {
                MessageQueue queue = core.messageQueue;
                if (queue != null) {
                    core.idleHandled = false;
                    queue.addIdleHandler(core.idleHandler);
                }
            }
            // As in onActivityCreated, a check is scheduled 100 ms ahead and a non-default
            // sampling interval restarts the sample loop at once.
            Handler handler = core.handler;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MonitorCore.MSG_CHECK, 100L);
                if (core.sampleInterval != 100) {
                    core.handler.removeMessages(MonitorCore.MSG_SAMPLE);
                    core.handler.sendEmptyMessage(MonitorCore.MSG_SAMPLE);
                }
            }
            core.updateTraffic();
            if (!core.isCreated) {
                core.isFirstLoad = !core.loadedMap.containsKey(core.activityTag);
                core.beginActivity(core.watcher.resumeTime);
                core.frameMonitor.checkLoad(false);
            }
            this.monitor.recordLifecycle(activity, 3);
        }

        // Listeners saved in onActivityStarted are removed from the stored observer, newest first,
        // each with the call that matches its type; below API 16 the older removal method is used.
        // If the observer is gone or no longer alive, the list is kept unchanged.
        ArrayList<Object> refs = this.listenerRefs;
        if (refs != null && refs.size() > 0) {
            ViewTreeObserver observer = this.viewTreeObserver;
            if (observer != null && observer.isAlive()) {
                int size = this.listenerRefs.size();
                while (--size >= 0) {
                    Object listener = this.listenerRefs.remove(size);
                    if (listener instanceof ViewTreeObserver.OnGlobalLayoutListener) {
                        if (MonitorCore.sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
                            this.viewTreeObserver.removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) listener);
                        } else {
                            this.viewTreeObserver.removeGlobalOnLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) listener);
                        }
                    } else if (listener instanceof ViewTreeObserver.OnPreDrawListener) {
                        this.viewTreeObserver.removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener) listener);
                    }
                }
            }
        }
    }

    /**
     * Counts started activities and, for anything but a TabActivity, hooks the new window. That
     * means fresh layout and pre-draw listeners under a new activity index, the window callback
     * wrapper, and the per-activity fields of FrameMonitor and FrameTracker. Nothing happens
     * unless both monitor and frameMonitor are set.
     */
    @Override
    @SuppressLint({"NewApi"})
    public void onActivityStarted(Activity activity) {
        if (this.monitor != null && this.frameMonitor != null) {
            this.startTime = System.nanoTime() / 1000000L;
            // The start event is recorded only when the activity is not already marked as resumed.
            if (MonitorCore.monitorEnabled && !this.isResumed) {
                this.monitor.recordEvent(1);
            }

            boolean wasResumed = this.isResumed;
            // The first started activity brings the app to the foreground. recordState(20) marks
            // this, matching the recordState(10) when the last started activity stops.
            if (this.foregroundCount == 0) {
                MonitorCore core = this.monitor;
                core.runtimeInfo.isInBackGround = false;
                core.recordState(20);
            }

            ++this.foregroundCount;
            if (!(activity instanceof TabActivity)) {
                // Without a preceding creation, the activity name is taken here; after a creation
                // it was already set there.
                if (!this.monitor.isCreated) {
                    this.activityName = this.getActivityName(activity);
                    this.monitor.activityTag = this.activityName;
                }

                try {
                    this.rootView = activity.getWindow().getDecorView().getRootView();
                } catch (Throwable ignored) {
                }

                if (this.rootView != null) {
                    this.viewTreeObserver = this.rootView.getViewTreeObserver();
                    ViewTreeObserver observer = this.viewTreeObserver;
                    if (observer != null && observer.isAlive()) {
                        // Listeners of the previous activity are removed now and once more on resume
                        if (this.monitor.layoutListener != null) {
                            if (MonitorCore.sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
                                this.viewTreeObserver.removeOnGlobalLayoutListener(this.frameMonitor.layoutListener);
                                this.viewTreeObserver.removeOnGlobalLayoutListener(this.monitor.layoutListener);
                            } else {
                                this.viewTreeObserver.removeGlobalOnLayoutListener(this.frameMonitor.layoutListener);
                                this.viewTreeObserver.removeGlobalOnLayoutListener(this.monitor.layoutListener);
                            }

                            if (this.listenerRefs != null) {
                                this.listenerRefs.add(this.frameMonitor.layoutListener);
                                this.listenerRefs.add(this.monitor.layoutListener);
                                this.listenerRefs.add(this.preDrawListener);
                            }

                            this.viewTreeObserver.removeOnPreDrawListener(this.preDrawListener);
                        }

                        // A new index makes every earlier PreDrawListener stop counting, and the
                        // layout listeners are created with the same index.
                        ++this.activityIndex;
                        this.monitor.layoutListener = this.monitor.createLayoutListener(this.activityIndex);
                        this.frameMonitor.layoutListener = this.frameMonitor.createLayoutListener(this.activityIndex);
                        this.viewTreeObserver.addOnGlobalLayoutListener(this.frameMonitor.layoutListener);
                        this.viewTreeObserver.addOnGlobalLayoutListener(this.monitor.layoutListener);
                        this.preDrawListener = this.new PreDrawListener(this.activityIndex);
                        this.viewTreeObserver.addOnPreDrawListener(this.preDrawListener);
                    }

                    // The window callback is wrapped only while isResumed is set, which holds
                    // after onActivityCreated, and the instanceof check keeps any window from
                    // being wrapped twice.
                    if (this.isResumed) {
                        Window window = activity.getWindow();
                        Window.Callback callback = window.getCallback();
                        if (!(callback instanceof WindowCallbackWrapper)) {
                            window.setCallback(this.new WindowCallbackWrapper(callback));
                        }
                    }

                    if (this.frameMonitor != null) {
                        this.frameMonitor.rootView = this.rootView;
                        if (!this.frameMonitor.monitor.isCreated) {
                            this.frameMonitor.lastMeasureTime = System.nanoTime() / 1000000L;
                        }
                    }

                    // Per-activity tracker state restarts here: view collection on the next down
                    // event, gesture numbering and the FPS sample list.
                    if (this.frameTracker != null) {
                        this.frameTracker.needsReset = false;
                        this.frameTracker.viewsCollected = false;
                        this.frameTracker.eventIndex = 0;
                        this.frameTracker.scrollSteps = 0;
                        if (this.frameTracker.fpsSamples != null) {
                            this.frameTracker.fpsSamples.clear();
                        }
                    }

                    if (this.monitor != null) {
                        this.monitor.recordLifecycle(activity, 2);
                    }
                }
            }
        }
    }

    /**
     * Decrements the started count, clamped at 0. When no started activity remains, it switches
     * the monitor to background mode, delays sampling by the background delay and records state
     * 10.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        this.stopTime = System.nanoTime() / 1000000L;
        if (MonitorCore.monitorEnabled) {
            if (!activity.isFinishing()) {
                this.monitor.recordEvent(4);
            }
        }

        --this.foregroundCount;
        if (this.foregroundCount < 0) {
            this.foregroundCount = 0;
        }

        if (this.monitor != null) {
            if (this.foregroundCount == 0) {
                this.rootView = null;
                // With the last activity stopped, a launch still being tracked, or a dump pending
                // while no dumps are allowed, is flagged as interrupted; && binds tighter than ||.
                if (!this.ignoreActivity || this.monitor.dumpPending && this.monitor.maxDumps <= 0) {
                    BootFlag.launchInterrupted = true;
                }

                this.frameTracker.smSamples.clear();
                this.frameTracker.trackedView = null;
            }

            if (this.monitor.watcher.foregroundCount == 0) {
                this.monitor.runtimeInfo.isInBackGround = true;
                this.monitor.lastActiveTime = System.nanoTime() / 1000000L;
                this.monitor.lastTime = this.monitor.lastActiveTime;
                if (this.monitor.handler != null) {
                    this.monitor.handler.removeMessages(MonitorCore.MSG_SAMPLE);
                    this.monitor.handler.sendEmptyMessageDelayed(MonitorCore.MSG_SAMPLE, BootFlag.backgroundDelay);
                }

                this.monitor.recordState(10);
            }
        }

        if (this.monitor != null) {
            this.monitor.recordLifecycle(activity, 5);
            // Once three overlay attempts have been made, the overlay references are released
            // here.
            if (this.overlayCount >= 3) {
                if (this.monitor.overlayHelper.overlayView != null) {
                    this.monitor.overlayHelper.overlayView = null;
                    this.monitor.overlayHelper.decorView = null;
                }
            }
        }

        this.monitor.idleTracker.reset();
    }

    /**
     * The class name serves as the activity tag and as the key of loadedMap and pauseMap.
     */
    public String getActivityName(Activity activity) {
        return activity.getClass().getName();
    }

    /**
     * Clears the monitor's state for this activity and records lifecycle code 6. When monitoring
     * is enabled it also keeps the class name as the last activity. The stack entry is removed by
     * its toString value, first match only.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        this.destroyTime = System.nanoTime() / 1000000L;
        if (MonitorCore.monitorEnabled) {
            this.monitor.recordEvent(5);
        }

        if (this.monitor != null) {
            this.monitor.clearActivity(activity);
            this.monitor.recordLifecycle(activity, 6);
        }

        if (MonitorCore.monitorEnabled) {
            this.monitor.perfConfig.lastActivityName = this.getActivityName(activity);
        }

        this.activityStack.remove(activity.toString());
    }

    /**
     * Every state save is passed to the monitor as recordSave(4).
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if (this.monitor != null) {
            this.monitor.recordSave(4);
        }
    }

    /**
     * Fed by dispatchEvent, it only marks the gesture as scrolled and sets the direction;
     * returning false leaves the events unconsumed by the detector.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            // A fling always marks the gesture and overwrites the direction from its start and end
            // points, with ties between vertical and horizontal counted as vertical. Screen y
            // grows downward, so an end point below the start gives U. The fling does not change
            // scrollTime.
            LifecycleWatcher.this.isScrolled = true;
            LifecycleWatcher.this.isFlung = true;
            if (motionEvent != null && motionEvent1 != null) {
                float upDownDiff = motionEvent1.getY() - motionEvent.getY();
                float leftRightDiff = motionEvent1.getX() - motionEvent.getX();
                if (Math.abs(upDownDiff) >= Math.abs(leftRightDiff)) {
                    if (upDownDiff > 0.0F) {
                        LifecycleWatcher.this.scrollDirection = "U";
                    } else {
                        LifecycleWatcher.this.scrollDirection = "D";
                    }
                } else if (leftRightDiff > 0.0F) {
                    LifecycleWatcher.this.scrollDirection = "L";
                } else {
                    LifecycleWatcher.this.scrollDirection = "R";
                }
            }

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            // Only the first scroll callback of a gesture sets the direction and time, because
            // isScrolled is cleared only on down. v and v1 are the horizontal and vertical
            // distances: a positive v1 gives U, a positive v gives L, and ties count as vertical.
            if (!LifecycleWatcher.this.isScrolled) {
                LifecycleWatcher.this.isScrolled = true;
                if (Math.abs(v1) >= Math.abs(v)) {
                    if (v1 > 0.0F) {
                        LifecycleWatcher.this.scrollDirection = "U";
                    } else {
                        LifecycleWatcher.this.scrollDirection = "D";
                    }
                } else if (v > 0.0F) {
                    LifecycleWatcher.this.scrollDirection = "L";
                } else {
                    LifecycleWatcher.this.scrollDirection = "R";
                }

                // Measured against the latest resume and clamped at 0.
                LifecycleWatcher.this.scrollTime = System.nanoTime() / 1000000L - LifecycleWatcher.this.resumeTime;
                if (LifecycleWatcher.this.scrollTime < 0L) {
                    LifecycleWatcher.this.scrollTime = 0L;
                }
            }

            return false;
        }
    }

    /**
     * Installed as the window callback. Touch events and most key events go through dispatchEvent;
     * every other call is forwarded unchanged to the wrapped callback.
     */
    @SuppressLint({"NewApi"})
    public class WindowCallbackWrapper implements
            Window.Callback {
        public Window.Callback wrapped;

        public WindowCallbackWrapper(Window.Callback callback) {
            this.wrapped = callback;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent keyEvent) {
            try {
                // Null keys and the back and menu keys go straight to the wrapped callback, while
                // other keys are measured through dispatchEvent. Any throwable is swallowed and
                // the key reported as unhandled.
                return keyEvent != null && keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK && keyEvent.getKeyCode() != KeyEvent.KEYCODE_MENU ? LifecycleWatcher.this.dispatchEvent(this.wrapped, (MotionEvent) null, keyEvent) : this.wrapped.dispatchKeyEvent(keyEvent);
            } catch (Throwable var3) {
                return false;
            }
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return this.wrapped.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // A throwable from dispatchEvent or from the app's own handler is swallowed and the
            // touch reported as unhandled.
            boolean handled = false;

            try {
                handled = LifecycleWatcher.this.dispatchEvent(this.wrapped, event, (KeyEvent) null);
            } catch (Throwable var4) {
            }

            return handled;
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            return this.wrapped.dispatchTrackballEvent(event);
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            return this.wrapped.dispatchGenericMotionEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return this.wrapped.dispatchPopulateAccessibilityEvent(event);
        }

        @Override
        public View onCreatePanelView(int featureId) {
            return this.wrapped.onCreatePanelView(featureId);
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            return this.wrapped.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            return this.wrapped.onPreparePanel(featureId, view, menu);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            return this.wrapped.onMenuOpened(featureId, menu);
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem item) {
            return this.wrapped.onMenuItemSelected(featureId, item);
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            this.wrapped.onWindowAttributesChanged(attrs);
        }

        @Override
        public void onContentChanged() {
            this.wrapped.onContentChanged();
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            this.wrapped.onWindowFocusChanged(hasFocus);
        }

        @Override
        public void onAttachedToWindow() {
            this.wrapped.onAttachedToWindow();
        }

        @Override
        public void onDetachedFromWindow() {
            this.wrapped.onDetachedFromWindow();
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            this.wrapped.onPanelClosed(featureId, menu);
        }

        @Override
        public boolean onSearchRequested() {
            return this.wrapped.onSearchRequested();
        }

        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            return this.wrapped.onSearchRequested(searchEvent);
        }

        @Override
        public android.view.ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback callback) {
            return this.wrapped.onWindowStartingActionMode(callback);
        }

        @Override
        public android.view.ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback callback, int type) {
            return this.wrapped.onWindowStartingActionMode(callback, type);
        }

        @Override
        public void onActionModeStarted(ActionMode mode) {
            this.wrapped.onActionModeStarted(mode);
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {
            this.wrapped.onActionModeFinished(mode);
        }
    }

    /**
     * Counts frames for the current gesture: draws while the finger is down and fling frames after
     * release. A listener from an earlier activity index returns true without counting, which lets
     * the draw proceed.
     */
    public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        public int index;

        public PreDrawListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onPreDraw() {
            // The index check makes listeners left on an old view tree inert, even before
            // onActivityResumed removes them.
            if (LifecycleWatcher.this.activityIndex != this.index) {
                return true;
            } else {
                long var1 = System.nanoTime() / 1000000L;
                FrameTracker tracker = LifecycleWatcher.this.frameTracker;
                if (tracker != null) {
                    if (tracker.touching) {
                        ++tracker.drawCount;
                    }

                    if (tracker.tracking) {
                        ++tracker.flingCount;
                    }
                }

                return true;
            }
        }
    }
}
