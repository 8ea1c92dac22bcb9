/*
 * Shows one heads-up at a time as an overlay window pinned to the top of the screen. addHeadsUp
 * records the data under its id in pendingHeadsUps and calls showHeadsUp. showHeadsUp replaces any
 * current view, adds a new HeadsUpView, slides it in, binds the data and arms a 5 second timer
 * unless the heads-up is sticky. HeadsUpView calls back into removeHeadsUp to act on the entry and
 * then into animateDismiss. animateDismiss slides the view out and ends in removeView, which
 * detaches the window and cancels the timer.
 */
package app.notification.headsup;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import com.xfw.windowmanager.WindowManagerCompat;

import app.push.handler.show.NotifyHelper;
import app.util.SystemUtil;
import app.util.TimeoutTask;

public class HeadsUpManager implements TimeoutTask.Callback, HeadsUpView.DismissListener {
    public Interpolator interpolator = new AccelerateDecelerateInterpolator();
    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Keyed by heads-up id; removeHeadsUp acts only while the id is present and removes it first,
     * so each heads-up is acted on at most once.
     */
    public SparseArray<HeadsUpData> pendingHeadsUps;
    public HeadsUpView headsUpView;
    public TimeoutTask dismissTimer;

    public HeadsUpManager() {
        context = SystemUtil.appContext;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // Not focusable, so key input stays with the window beneath. Not touch modal, so touches
        // outside this window pass through. No layout limits lets the window reach past the screen
        // edge.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // The window type depends on the SDK level: below Android O it is the system alert type.
        // From O on, it is the application overlay type when canDrawOverlays is granted, and the
        // raw type 2037 otherwise.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                (Settings.canDrawOverlays(context) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                        2037) : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.CENTER | Gravity.TOP;
        layoutParams.alpha = 1.0f;

        pendingHeadsUps = new SparseArray<>();
    }

    /**
     * Acts on the currently shown heads-up and does not remove its view. It returns early when
     * there is no view, no data, or the id is no longer pending. With openContent, it sends
     * contentIntent and cancels the system notification with the same id and a null tag. Otherwise
     * it sends actionIntent, but only when data is set and force is false.
     */
    public final void removeHeadsUp(boolean openContent, boolean force) {
        if (headsUpView == null) {
            return;
        }
        final HeadsUpData headsUp = headsUpView.getHeadsUp();
        if (headsUp != null && pendingHeadsUps.get(headsUp.id) != null) {
            pendingHeadsUps.remove(headsUp.id);
        } else {
            return;
        }
        if (openContent) {
            if (headsUp.contentIntent != null) {
                try {
                    headsUp.contentIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
            int id = headsUp.id;
            final NotificationManager notificationManager = NotifyHelper.getNotificationManager();
            if (notificationManager != null) {
                try {
                    notificationManager.cancel(null, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (headsUp.data != null && !force) {
                if (headsUp.actionIntent != null) {
                    try {
                        headsUp.actionIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The view reference is cleared only if it was attached to a window. The timer is disarmed by
     * zeroing its deadline and removing its posted callback; a deadline of 0 marks it as not
     * armed.
     */
    public final void removeView() {
        if (headsUpView.getParent() != null) {
            WindowManagerCompat.removeView(headsUpView);
            headsUpView = null;
        }

        if (dismissTimer != null) {
            if (dismissTimer.deadline != 0L) {
                dismissTimer.deadline = 0L;
                dismissTimer.handler.removeCallbacks(dismissTimer);
            }
            dismissTimer = null;
        }
    }

    public final void showHeadsUp(HeadsUpData headsUp) {
        if (headsUpView != null) {
            removeView();
        }
        headsUpView = new HeadsUpView(context, this);

        // Save the global window session before addView and put it back afterwards
        Object manager = SystemUtil.getFieldValue(windowManager, "mGlobal");
        Object windowSession = null;
        if (manager != null) {
            // getWindowSession is invoked before sWindowSession is read. The value read is written
            // back after addView, but only when both the global manager and that value are
            // non-null.
            SystemUtil.invokeStaticMethod(manager.getClass(), "getWindowSession", new Class[]{}, new Object[]{});
            windowSession = SystemUtil.getFieldValue(manager, "sWindowSession");
        }
        WindowManagerCompat.addView(headsUpView, layoutParams);
        if (manager != null && windowSession != null) {
            SystemUtil.setFieldValue(manager, "sWindowSession", windowSession);
        }

        // The content slides from one full height above its place down to its resting position
        // over 300 ms.
        Animation slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideAnimation.setDuration(300);
        slideAnimation.setInterpolator(interpolator);
        headsUpView.getContentView().startAnimation(slideAnimation);

        headsUpView.bind(headsUp);

        if (!headsUp.sticky) {
            dismissTimer = new TimeoutTask(this);
            TimeoutTask timer = dismissTimer;
            // The deadline is now + 5000, and it is posted with a delay of deadline - now, which
            // is 5000 ms.
            timer.cancel();
            long now = System.currentTimeMillis();
            timer.deadline = 5000L + now;
            timer.handler.postDelayed(timer, timer.deadline - now);
        }
    }

    /**
     * Does nothing when no view is attached; otherwise it slides the content up by its own height
     * and calls removeView when the animation ends.
     */
    public void animateDismiss() {
        if (headsUpView == null || headsUpView.getParent() == null) {
            return;
        }

        Animation slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        slideAnimation.setDuration(300);
        slideAnimation.setInterpolator(interpolator);

        slideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                removeView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        headsUpView.getContentView().startAnimation(slideAnimation);
    }

    /**
     * The entry is registered before showing so that a later removeHeadsUp finds the id; reusing
     * an id replaces the earlier entry.
     */
    public final void addHeadsUp(int id, HeadsUpData headsUp) {
        pendingHeadsUps.put(id, headsUp);
        showHeadsUp(headsUp);
    }
}
