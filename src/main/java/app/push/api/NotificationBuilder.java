/*
 * Fluent contract for assembling an Android Notification: every setter returns the builder, so
 * calls chain, and build turns whatever was set into the Notification. Setters cover title, text
 * and ticker, custom content views, large icon and big picture, content and delete intents,
 * channel, priority, defaults, timestamp, auto-cancel, expandability and text overflow.
 */
package app.push.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public interface NotificationBuilder {
  Notification build();

  NotificationBuilder setDefaults(int defaults);

  NotificationBuilder setWhen(long value);

  NotificationBuilder setContentIntent(PendingIntent contentIntent);

  NotificationBuilder setLargeIcon(Bitmap largeIcon);

  NotificationBuilder setContent(RemoteViews content);

  NotificationBuilder setTextOverflow(NotificationBuilder.TextOverflow textOverflow);

  NotificationBuilder setTicker(CharSequence ticker);

  NotificationBuilder setChannelId(String channelId);

  NotificationBuilder setExpandable(boolean expandable);

  NotificationBuilder setPriority(int priority);

  NotificationBuilder setDeleteIntent(PendingIntent deleteIntent);

  NotificationBuilder setBigPicture(Bitmap bigPicture);

  NotificationBuilder setContentText(CharSequence contentText);

  NotificationBuilder setAutoCancel(boolean autoCancel);

  NotificationBuilder setContentTitle(CharSequence title);

  /**
   * The two choices accepted by setTextOverflow, named ellipsis and nextLine.
   */
  enum TextOverflow {
    ellipsis, nextLine
  }
}
