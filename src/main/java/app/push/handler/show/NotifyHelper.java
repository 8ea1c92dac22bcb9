/*
 * Posts notifications through the system NotificationManager. On Android O and above it first
 * registers the channel described by the params, once per process. It also reports whether the app
 * may show notifications at all.
 */
package app.push.handler.show;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.util.SystemUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class NotifyHelper {
    /**
     * Caches the channel ids already registered in this process so that each channel is created
     * once. It is null below O, and the synchronized wrapper lets concurrent posters share it.
     */
    public static final Set<String> createdChannels = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Collections.synchronizedSet(new HashSet()) : null;

    public static boolean notifyWithChannel(int id, Notification notification, NotificationParams params) {
        NotificationManager nm = getNotificationManager();
        if (nm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SystemUtil.equalsNullSafe(notification.getChannelId(), params.title);
            // The params' title is used as the channel id, text as the user-visible name, priority
            // as importance and channelId as the description.
            if (!createdChannels.contains(params.title)) {
                NotificationChannel channel = new NotificationChannel(params.title, params.text, params.priority);
                channel.setDescription(params.channelId);
                channel.enableVibration(params.enabled);
                // Setting a null sound makes the channel silent rather than using the system
                // default tone.
                if (params.ignoreDefaults) {
                    channel.setSound(null, null);
                }
                try {
                    nm.createNotificationChannel(channel);
                    // The id is recorded only after creation succeeds, so a failed creation is
                    // retried on the next post.
                    createdChannels.add(params.title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // With a null tag, a later post with the same id replaces this notification.
            nm.notify(null, id, notification);
            return true;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public static NotificationManager getNotificationManager() {
        Context context = SystemUtil.appContext;
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static boolean areNotificationsEnabled() {
        try {
            Context context = SystemUtil.appContext;
            // Any failure, for example an unset appContext, reads as disabled.
            return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
