/*
 * Fills a title-only custom notification content view from the message's "title", "addButton" and
 * "buttonText" entries and the icon bitmap. buildCompact declines with false when the title is
 * empty, leaving the builder untouched. Otherwise it inflates either the button layout or the
 * clock layout and sets icon, title colour and text, plus the button label or the clock, then
 * calls setContent and returns true. The context must be non-null, since its package name is read
 * with no check.
 */
package app.notification.headsup;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.push.api.NotificationBuilder;
import app.push.handler.show.NotifyParams;
import app.push.handler.show.color.NotificationColors;
import app.util.SystemUtil;
import app.time.DateFormatCache;
import h.g.util.TextUtil;

public class TitleNotificationStyle extends BaseRemoteViewRenderer {
	
	@Override
	public boolean buildCompact(Context context, NotifyParams params, NotificationBuilder builder) {
		CharSequence title = SystemUtil.toHtmlText(params.message.mNotificationData.get("title"));
		// TextUtils.isEmpty covers both null and zero length, so a missing "title" key ends here.
		if (TextUtils.isEmpty(title)) {
			return false;
		}
		
		boolean addButton = Boolean.parseBoolean(params.message.mNotificationData.get("addButton"));
		if (addButton) {
			String buttonText = params.message.mNotificationData.get("buttonText");
			Bitmap bigIcon = params.icon;
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), com.garrovan.id.R.layout.notification_title_double_line_with_button);
			if (bigIcon != null) {
				remoteViews.setImageViewBitmap(com.garrovan.id.R.id.icon, bigIcon);
			} else {
				remoteViews.setImageViewResource(com.garrovan.id.R.id.icon, com.garrovan.id.R.drawable.icon);
			}
			// Title colour is applied only on Gingerbread (API 9) and later; older devices keep
			// the layout's own colour.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				remoteViews.setTextColor(com.garrovan.id.R.id.title, NotificationColors.getTitleColor());
			}
			// A null or empty buttonText falls back to the buttonDefaultText resource.
			String text = TextUtils.isEmpty(buttonText) ? context.getResources().getString(com.garrovan.id.R.string.buttonDefaultText) : buttonText;
			remoteViews.setTextViewText(com.garrovan.id.R.id.custom_notification_button, text);
			if (title != null) {
				remoteViews.setTextViewText(com.garrovan.id.R.id.title, title);
			}
			builder.setContent(remoteViews);
		} else {
			Bitmap bigIcon = params.icon;
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), com.garrovan.id.R.layout.notification_title_double_line);
			if (bigIcon != null) {
				remoteViews.setImageViewBitmap(com.garrovan.id.R.id.icon, bigIcon);
			} else {
				remoteViews.setImageViewResource(com.garrovan.id.R.id.icon, com.garrovan.id.R.drawable.icon);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				remoteViews.setTextColor(com.garrovan.id.R.id.title, NotificationColors.getTitleColor());
			}
			String clockText = TextUtil.formatNow(DateFormatCache.getDateFormat("HH:mm"));
			// Only the buttonless layout gets the clock, the current time as "HH:mm".
			remoteViews.setTextViewText(com.garrovan.id.R.id.custom_notification_fill_time, clockText);
			remoteViews.setTextColor(com.garrovan.id.R.id.custom_notification_fill_time, NotificationColors.getContentColor());
			if (title != null) {
				remoteViews.setTextViewText(com.garrovan.id.R.id.title, title);
			}
			builder.setContent(remoteViews);
		}
		return true;
	}
	

}
