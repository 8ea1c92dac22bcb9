/*
 * Builds a custom compact notification from params.icon and an HTML-converted title taken from the
 * message data. The addButton flag picks one of two layouts. One layout shows a button label and
 * the other shows the current HH:mm time in the content color. The method returns false with the
 * builder untouched unless the title is non-empty and the icon is non-null. buildFull is inherited
 * from BaseRemoteViewRenderer.
 */
package app.notification.headsup;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.garrovan.id.R;
import app.push.api.NotificationBuilder;
import app.push.handler.show.NotifyParams;
import app.push.handler.show.color.NotificationColors;
import h.g.util.TextUtil;
import app.time.DateFormatCache;
import app.util.SystemUtil;
import media.push.util.MediaPushUtils;

public class CustomFillRenderer extends BaseRemoteViewRenderer {
    @Override
    public boolean buildCompact(Context context,
                                NotifyParams params, NotificationBuilder builder) {
        CharSequence title = SystemUtil.toHtmlText(params.message.mNotificationData.get("title"));
        Bitmap icon = params.icon;
        if (!TextUtils.isEmpty(title) && icon != null) {
            String buttonText = params.message.mNotificationData.get("buttonText");
            String addButton = params.message.mNotificationData.get("addButton");
            RemoteViews views;
            // Boolean.parseBoolean is true only for "true" in any letter case, so a missing or
            // other value takes the time layout below.
            if (Boolean.parseBoolean(addButton)) {
                if (TextUtils.isEmpty(buttonText)) {
                    // An empty or missing buttonText falls back to the app's default button string
                    // resource.
                    buttonText = context.getResources().getString(R.string.buttonDefaultText);
                }
                views = new RemoteViews(context.getPackageName(), R.layout.notification_custom_fill_single_icon_with_button);

                if (icon != null) {
                    views.setImageViewBitmap(R.id.custom_notification_fill_icon, icon);
                } else {
                    views.setImageViewResource(R.id.custom_notification_fill_icon, R.drawable.icon);
                }

                if (title != null) {
                    views.setTextViewText(R.id.custom_notification_fill_title, title);
                    views.setTextColor(R.id.custom_notification_fill_title, NotificationColors.getTitleColor());

                    // Xiaomi devices below Android O get the title forced to 15dp; the same rule
                    // is repeated in the other branch.
                    if (MediaPushUtils.isXiaomiDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        views.setTextViewTextSize(R.id.custom_notification_fill_title, TypedValue.COMPLEX_UNIT_DIP, 15);
                    }

                    views.setTextViewText(R.id.custom_notification_button, buttonText);
                }
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.notification_custom_fill_single_icon);
                if (icon != null) {
                    views.setImageViewBitmap(R.id.custom_notification_fill_icon, icon);
                } else {
                    views.setImageViewResource(R.id.custom_notification_fill_icon, R.drawable.icon);
                }
                if (title != null) {
                    views.setTextViewText(R.id.custom_notification_fill_title, title);
                    views.setTextColor(R.id.custom_notification_fill_title, NotificationColors.getTitleColor());
                    if (MediaPushUtils.isXiaomiDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        views.setTextViewTextSize(R.id.custom_notification_fill_title, TypedValue.COMPLEX_UNIT_DIP, 15);
                    }

                    // Only the layout without a button shows a time, colored like notification
                    // content text.
                    final String text = TextUtil.formatNow(DateFormatCache.getDateFormat("HH:mm"));
                    views.setTextViewText(R.id.custom_notification_fill_time, text);
                    views.setTextColor(R.id.custom_notification_fill_time, NotificationColors.getContentColor());
                }
            }
            builder.setContent(views);
            return true;
        }
        return false;
    }
}
