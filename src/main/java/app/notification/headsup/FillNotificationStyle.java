/*
 * Fills a custom notification content view for the "fill" style from the pushed message's data
 * map, using its "title", "text", "addButton" and "buttonText" entries plus the icon and banner
 * bitmaps carried in the params. buildCompact chooses between two private builders by the
 * addButton flag. Each builder inflates its own layout and sets icon, banner, title and text, then
 * adds either a clock or a button label. The finished RemoteViews goes to the builder through
 * setContent, and buildCompact returns true on every path, even when a null context leaves no
 * content set.
 */
package app.notification.headsup;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.push.api.NotificationBuilder;
import app.push.handler.show.NotifyParams;
import app.push.handler.show.color.NotificationColors;
import app.util.SystemUtil;
import app.time.DateFormatCache;
import h.g.util.TextUtil;

public class FillNotificationStyle extends BaseRemoteViewRenderer {
	
	public FillNotificationStyle() {
		
	}
	
	@Override
	public boolean buildCompact(Context context, NotifyParams params, NotificationBuilder builder) {
		CharSequence title = SystemUtil.toHtmlText(params.message.mNotificationData.get("title"));
		CharSequence text = SystemUtil.toHtmlText(params.message.mNotificationData.get("text"));
		// Boolean.parseBoolean is true only for "true" in any case; a missing key or a value like
		// "1" gives false, so the buttonless layout is the default.
		boolean addButton = Boolean.parseBoolean(params.message.mNotificationData.get("addButton"));
		
		if (addButton) {
			String buttonText = params.message.mNotificationData.get("buttonText");
			Bitmap bigIcon = params.icon;
			Bitmap pushBanner  = params.banner;
			RemoteViews remoteViews = buildViewsWithButton(context, title, text, buttonText, bigIcon, pushBanner);
			// No content is set when the builder returns null, which happens only for a null
			// context.
			if(remoteViews != null) builder.setContent(remoteViews);
		} else {
			Bitmap bigIcon = params.icon;
			Bitmap pushBanner  = params.banner;
			RemoteViews remoteViews = buildViews(context, title, text, bigIcon, pushBanner);
			if(remoteViews != null) builder.setContent(remoteViews);
		}
		return true;
	}
	
	/**
	 * Returns null for a null context; otherwise a view tree for the buttonless layout, where any
	 * slot not written here keeps what the layout declares.
	 */
	private RemoteViews buildViews(Context context, CharSequence title, CharSequence text, Bitmap bigIcon, Bitmap pushBanner) {
		//没有按钮的情况
		RemoteViews remoteViews = null;
		if (context != null) {
			remoteViews = new RemoteViews(context.getPackageName(), com.garrovan.id.R.layout.notification_custom_fill_icon_new);
			if (bigIcon != null) {
				remoteViews.setImageViewBitmap(com.garrovan.id.R.id.custom_notification_fill_icon, bigIcon);
			} else {
				// Without a fetched bitmap the icon falls back to the app's bundled icon drawable.
				remoteViews.setImageViewResource(com.garrovan.id.R.id.custom_notification_fill_icon, com.garrovan.id.R.drawable.icon);
			}
			if (pushBanner != null) {
				remoteViews.setImageViewBitmap(com.garrovan.id.R.id.custom_notification_fill_tip, pushBanner);
			}
			if (title != null) {
				remoteViews.setTextViewText(com.garrovan.id.R.id.custom_notification_fill_title, title);
				remoteViews.setTextColor(com.garrovan.id.R.id.custom_notification_fill_title, NotificationColors.getTitleColor());
				//设置时间
				String clockText = TextUtil.formatNow(DateFormatCache.getDateFormat("HH:mm"));
				// The clock is written only when a title exists, as the current time in "HH:mm",
				// e.g. 09:05; a titleless notification gets no clock text here.
				remoteViews.setTextViewText(com.garrovan.id.R.id.custom_notification_fill_time, clockText);
				remoteViews.setTextColor(com.garrovan.id.R.id.custom_notification_fill_time, NotificationColors.getContentColor());
			}
			if (text != null) {
				remoteViews.setTextViewText(com.garrovan.id.R.id.custom_notification_fill_text, text);
				remoteViews.setTextColor(com.garrovan.id.R.id.custom_notification_fill_text, NotificationColors.getContentColor());
			} else {
				// Only a null text hides the row with GONE so it takes no space; an empty string
				// still leaves the row in place.
				remoteViews.setViewVisibility(com.garrovan.id.R.id.custom_notification_fill_text, View.GONE);
			}
		}
		return remoteViews;
	}
	
	/**
	 * Same icon, banner, title and text filling as buildViews but on the button layout, with a
	 * button label in place of the clock; returns null for a null context.
	 */
	private RemoteViews buildViewsWithButton(Context context, CharSequence title, CharSequence text, String buttonText, Bitmap bigIcon, Bitmap pushBanner) {
		//include action button
		RemoteViews remoteViews = null;
		if (context != null) {
			remoteViews = new RemoteViews(context.getPackageName(), com.garrovan.id.R.layout.notification_custom_fill_icon_new_with_button);
			if (bigIcon != null) {
				remoteViews.setImageViewBitmap(com.garrovan.id.R.id.custom_notification_fill_icon, bigIcon);
			} else {
				remoteViews.setImageViewResource(com.garrovan.id.R.id.custom_notification_fill_icon, com.garrovan.id.R.drawable.icon);
			}
			if (pushBanner != null) {
				remoteViews.setImageViewBitmap(com.garrovan.id.R.id.custom_notification_fill_tip, pushBanner);
			}
			if (title != null) {
				remoteViews.setTextViewText(com.garrovan.id.R.id.custom_notification_fill_title, title);
				remoteViews.setTextColor(com.garrovan.id.R.id.custom_notification_fill_title, NotificationColors.getTitleColor());
			}
			if (text != null) {
				remoteViews.setTextViewText(com.garrovan.id.R.id.custom_notification_fill_text, text);
				remoteViews.setTextColor(com.garrovan.id.R.id.custom_notification_fill_text, NotificationColors.getContentColor());
			} else {
				remoteViews.setViewVisibility(com.garrovan.id.R.id.custom_notification_fill_text, View.GONE);
			}
			
			// A null or empty buttonText, e.g. no "buttonText" key at all, falls back to the
			// buttonDefaultText string resource.
			String text2 = TextUtils.isEmpty(buttonText) ? context.getResources().getString(com.garrovan.id.R.string.buttonDefaultText) : buttonText;
			remoteViews.setTextViewText(com.garrovan.id.R.id.custom_notification_button, text2);
			
		}
		return remoteViews;
	}
}
