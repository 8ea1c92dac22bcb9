/*
 * Builds and posts the system notification for a push message, and on some devices also a floating
 * heads-up view. doShow decides whether to alert from the time since the last show, then fills
 * texts, intents, priority, defaults and the large icon. It asks the StyleFactory for a
 * StyleBuilder to lay out the notification and posts it through NotifyHelper. The same style may
 * then fill heads-up data. It returns false only when no style matches or the build yields null;
 * after posting starts it returns true even if posting threw, and calls every show callback.
 */
package app.push.handler.show;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.push.api.NotificationBuilder;
import app.push.api.PushCallbackMarker;
import app.push.api.PushEventMarker;
import app.push.api.StatsReporter;
import app.push.parse.NormalMessageParser;
import app.notification.headsup.HeadsUpData;
import app.notification.headsup.HeadsUpManager;
import app.notification.headsup.ShowHeadsUpTask;
import app.push.message.PushMsg;
import app.push.message.PushShowManager;
import app.util.BitmapStreamDecoder;
import app.util.RomUtils;
import app.util.SystemUtil;
import app.device.ScreenMetrics;
import app.thread.ThreadManager;
import host.push.notify.PushNotifyAdapter;
import media.push.util.MediaPushUtils;

public class PushShower extends BaseShowHandler {
    public PushCallbackMarker notifyAdapter;
    public PushEventMarker bitmapScaler;
    public StyleFactory styleFactory;

    /**
     * The adapter and bitmapScaler are later cast to PushNotifyAdapter and BitmapStreamDecoder, so
     * any other implementation fails at show time.
     */
    public PushShower(PushCallbackMarker adapter, StyleFactory factory, PushEventMarker bitmapScaler, StatsReporter statsReporter) {
        super(statsReporter);
        this.notifyAdapter = adapter;
        this.styleFactory = factory;
        this.bitmapScaler = bitmapScaler;
    }

    @Override // app.push.handler.show.BaseShowHandler
    public boolean doShow(Context context, PushMsg msg) {
        // images holds this message's prepared bitmaps; needsAlert is written into it here and
        // read by the style builders.
        NotifyParams notifyParams = this.images;
        long lastShowTime = PushShowManager.getLastShowTime(context);
        long now = System.currentTimeMillis();
        long interval = PushShowManager.InstanceHolder.INSTANCE.settings.getInt("vibrate_interval", 5);
        // The interval is in minutes. With the default 5 it is 300000 ms; a previous show 120000
        // ms ago is under that, so needsAlert is false. Math.abs also covers a last-show time that
        // lies in the future.
        notifyParams.needsAlert = !(Math.abs(lastShowTime - now) < interval * 60000L);
        boolean show = msg.isForceShow();
        // Applies only below O, only to messages not forced to show, and only when the background
        // switch is on.
        boolean backgroundLimited = Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !show && PushShowManager.InstanceHolder.INSTANCE.settings.getBoolean("push_show_in_bg_switch", false);
        // High priority is kept unless background limits apply and the process state equals 1.
        boolean headsUp = !backgroundLimited || SystemUtil.getProcessState(context) != 1;
        Bundle pendingIntentExtras = new Bundle();
        pendingIntentExtras.putInt("push_carrier", 1);
        // Carrier 1 marks taps on the system notification; the heads-up extras use carrier 2 and
        // the key "push_use_defaut_icon".
        pendingIntentExtras.putBoolean("use_defaut_icon", this.images.icon == null);
        pendingIntentExtras.putString("push_content", NormalMessageParser.toJsonString(msg));
        pendingIntentExtras.putString("bus", msg.mBusinessType);
        pendingIntentExtras.putString("channel", msg.mPushChannel);
        PendingIntent pendingIntent = ((PushNotifyAdapter) this.notifyAdapter).createContentIntent(context, msg, pendingIntentExtras);
        ((PushNotifyAdapter) this.notifyAdapter).createActionIntent(context, msg, pendingIntentExtras);
        PendingIntent deleteIntent = SystemUtil.createDeleteNotificationIntent(context, msg);
        NotificationBuilder builder = ((PushNotifyAdapter) this.notifyAdapter).createBuilder(context);
        String ticker = msg.mNotificationData.get("ticker");
        String title = msg.mNotificationData.get("title");
        String content = msg.mNotificationData.get("text");
        CharSequence tickerSpan = SystemUtil.toHtmlText(ticker);
        CharSequence titleSpan = SystemUtil.toHtmlText(title);
        CharSequence contentSpan = SystemUtil.toHtmlText(content);
        // Empty texts are skipped so the builder keeps whatever it had.
        if (!TextUtils.isEmpty(tickerSpan)) {
            builder.setTicker(tickerSpan);
        }
        if (!TextUtils.isEmpty(titleSpan)) {
            builder.setContentTitle(titleSpan);
        }
        if (!TextUtils.isEmpty(contentSpan)) {
            builder.setContentText(contentSpan);
        }
        builder.setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentIntent(pendingIntent).setDeleteIntent(deleteIntent);
        builder.setPriority(!headsUp ? Notification.PRIORITY_DEFAULT : Notification.PRIORITY_MAX);
        if (this.images.needsAlert) {
            // Alert flags: 1 sound, 2 vibrate, 4 lights
            int defaults = SystemUtil.parseIntOrDefault(msg.mNotificationData.get("sound"), 1) == 1 ? Notification.DEFAULT_SOUND : 0;
            int vibrate = SystemUtil.parseIntOrDefault(msg.mNotificationData.get("vibrate"), 1) == 1 ? 1 : 0;
            int light = SystemUtil.parseIntOrDefault(msg.mNotificationData.get("light"), 0) == 1 ? 1 : 0;
            if (vibrate != 0) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            builder.setDefaults(light != 0 ? defaults | Notification.DEFAULT_LIGHTS : defaults);
        }
        Bitmap largeIcon = this.images.icon;
        if (largeIcon != null) {
            // densityDpi / 4 is integer division before widening, so 480 dpi gives 120 and 441
            // gives 110.
            float iconSizeF = context.getResources().getDisplayMetrics().densityDpi / 4;
            int iconSize = (int) new float[]{iconSizeF, iconSizeF}[0];
            // Only the width is checked, and a wider icon is scaled to a square of iconSize.
            if (largeIcon.getWidth() > iconSize) {
                largeIcon = ((BitmapStreamDecoder) this.bitmapScaler).scale(largeIcon, iconSize, iconSize, true);
            }
            builder.setLargeIcon(largeIcon);
        }
        // Reflects the final icon: true when no icon bitmap was prepared.
        msg.mIsDefaultIcon = largeIcon == null;
        // Created once per process, before any style builder runs.
        if (NotifyEnvironment.instance == null) {
            NotifyEnvironment.instance = new NotifyEnvironment(context);
        }
        // Returning here leaves nothing posted and no callbacks called.
        StyleBuilder style = this.styleFactory.createStyle(context, msg);
        if (style == null) {
            return false;
        }
        // The boolean result of buildCompact is not consulted.
        style.buildCompact(context, this.images, builder);
        // The channel id is the push channel title, which notifyWithChannel also uses.
        builder.setChannelId(MediaPushUtils.getPushChannel().title);
        Notification note = builder.build();
        if (note == null) {
            MediaPushUtils.reportPushFailure("ups-push_show", "msg is showing now, notification is null");
            return false;
        }
        // The same id is used for the heads-up so both refer to one message.
        int notificationId = msg.getNotificationID(context);
        try {
            // Below N the system floating view is always suppressed, with an empty heads-up view
            // below M; on N and above only when push_show_fw_switch is on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                note.extras.putInt("headsup", 0);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    note.headsUpContentView = new RemoteViews(Parcel.obtain());
                }
                MediaPushUtils.disableFloatNotification(note);
            } else if (PushShowManager.InstanceHolder.INSTANCE.settings.getBoolean("push_show_fw_switch", false)) {
                MediaPushUtils.disableFloatNotification(note);
            }
            // The boolean result is ignored and exceptions are swallowed, so the flow continues to
            // reporting and callbacks.
            NotifyHelper.notifyWithChannel(notificationId, note, MediaPushUtils.getPushChannel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached whether or not posting succeeded.
        MediaPushUtils.reportPushFailure("ups-push_show", "msg is showing now, msgid: " + msg.getLocalCompactMsgId());
        // The custom heads-up is considered only while the screen is on and unlocked.
        if (!SystemUtil.isScreenOffOrLocked(context)) {
            boolean showFW;
            if (headsUp) {
                boolean fwSwitch = PushShowManager.InstanceHolder.INSTANCE.settings.getBoolean("push_show_fw_switch", false);
                // On N and above, the custom heads-up replaces the suppressed system one only on
                // MIUI with the switch on.
                showFW = Build.VERSION.SDK_INT < Build.VERSION_CODES.N || (fwSwitch && RomUtils.isMiui());
            } else {
                showFW = false;
            }
            if (showFW) {
                HeadsUpData.Builder b = new HeadsUpData.Builder();
                int headsUpId = msg.getNotificationID(context);
                NotifyParams params = this.images;
                Bitmap icon = params.icon;
                Bitmap banner = params.banner;
                Bundle pendingIntentExtras2 = new Bundle();
                pendingIntentExtras2.putInt("push_carrier", 2);
                pendingIntentExtras2.putBoolean("push_use_defaut_icon", icon == null);
                pendingIntentExtras2.putString("push_content", NormalMessageParser.toJsonString(msg));
                PendingIntent pendingIntent2 = ((PushNotifyAdapter) this.notifyAdapter).createContentIntent(context, msg, pendingIntentExtras2);
                ((PushNotifyAdapter) this.notifyAdapter).createActionIntent(context, msg, pendingIntentExtras2);
                // Without a content intent, tapping the heads-up uses the delete intent.
                if (pendingIntent2 == null) {
                    pendingIntent2 = SystemUtil.createDeleteNotificationIntent(context, msg);
                }
                CharSequence titleSpan2 = SystemUtil.toHtmlText(msg.mNotificationData.get("title"));
                CharSequence contentSpan2 = SystemUtil.toHtmlText(msg.mNotificationData.get("text"));
                if (!TextUtils.isEmpty(titleSpan2)) {
                    b.headsUp.title = titleSpan2;
                }
                if (!TextUtils.isEmpty(contentSpan2)) {
                    b.headsUp.content = contentSpan2;
                }
                if (icon != null) {
                    b.headsUp.largeIcon = icon;
                }
                if (banner != null) {
                    // The banner bitmap goes into the heads-up smallIcon slot.
                    b.headsUp.smallIcon = banner;
                }
                HeadsUpData data = b.headsUp;
                data.contentIntent = pendingIntent2;
                data.actionIntent = null;
                data.sticky = false;
                data.data = msg;
                data.id = headsUpId;
                // The style may change or fill the builder's data; false means this style shows no
                // heads-up.
                if (style.buildFull(context, this.images, note, b)) {
                    HeadsUpData built = b.headsUp;
                    // Orientation is derived from screen size, and width equal to height counts as
                    // portrait; only portrait shows the heads-up.
                    if (built != null && (ScreenMetrics.getScreenHeight() < ScreenMetrics.getScreenWidth() ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_PORTRAIT) {
                        HeadsUpManager manager = new HeadsUpManager();
                        // Off the main thread, the task is handed to ThreadManager with queue
                        // argument 2.
                        if (ThreadManager.isMainThread()) {
                            manager.addHeadsUp(notificationId, built);
                        } else {
                            ThreadManager.post(2, new ShowHeadsUpTask(manager, notificationId, built));
                        }
                    }
                }
            }
        }
        // Every registered callback runs on each successful path, whether or not a heads-up was
        // shown.
        if (this.showCallbacks != null) {
            for (ShowCallback callback : this.showCallbacks) {
                callback.onShown(context, msg);
            }
        }
        return true;
    }
}
