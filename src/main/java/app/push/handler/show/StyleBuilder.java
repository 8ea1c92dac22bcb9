/*
 * A two-stage renderer contract: buildCompact fills the notification builder before build(), and
 * buildFull, given the built notification, fills heads-up data and returns whether to show it.
 */
package app.push.handler.show;

import android.app.Notification;
import android.content.Context;

import app.push.api.NotificationBuilder;
import app.notification.headsup.HeadsUpData;

public interface StyleBuilder {
    boolean buildCompact(Context context, NotifyParams notifyParams, NotificationBuilder notificationBuilder);

    boolean buildFull(Context context, NotifyParams notifyParams, Notification notification, HeadsUpData.Builder builder);
}
