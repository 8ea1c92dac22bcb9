/*
 * Fills a video-style custom notification content view from the message's "mark",
 * "mark_icon_type", "title" and "text" entries plus the icon and banner bitmaps. buildCompact
 * turns the mark type string into a drawable id, with 0 meaning none, and passes everything to
 * buildViews. buildViews sets each slot and a clock, and the result goes to setContent unless it
 * is null. buildCompact returns true on every path.
 */
package app.notification.headsup;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import app.push.api.NotificationBuilder;
import app.push.handler.show.NotifyParams;
import app.push.handler.show.color.NotificationColors;
import app.util.SystemUtil;
import app.time.DateFormatCache;
import h.g.util.TextUtil;

public class VideoNotificationStyle extends BaseRemoteViewRenderer {

	@Override
	public boolean buildCompact(Context context, NotifyParams params, NotificationBuilder builder) {
		CharSequence mark = SystemUtil.toHtmlText(params.message.mNotificationData.get("mark"));
		// 0 stands for no mark icon; only the exact string "1" picks the
		// notification_custom_video_play drawable, and null or any other value leaves 0, which the
		// markType > 0 test in buildViews skips.
		int markType = 0;
		String markTypeStr = params.message.mNotificationData.get("mark_icon_type");
		if ("1".equals(markTypeStr)) {
			markType = com.garrovan.id.R.drawable.notification_custom_video_play;
		}
		CharSequence title = SystemUtil.toHtmlText(params.message.mNotificationData.get("title"));
		CharSequence text = SystemUtil.toHtmlText(params.message.mNotificationData.get("text"));
		
		Bitmap bigIcon = params.icon;
		Bitmap pushBanner = params.banner;
		
		RemoteViews remoteViews = buildViews(context, mark, markType, title, text, bigIcon, pushBanner);
		if(remoteViews != null) {
			builder.setContent(remoteViews);
		}
		
		return true;
	}
	
	/**
	 * Returns null for a null context, in which case buildCompact sets no content.
	 */
	private RemoteViews buildViews(Context context, CharSequence mark, int markType, CharSequence title, CharSequence text, 
			Bitmap bigIcon, Bitmap pushBanner) {
		RemoteViews remoteViews = null;
		if (context != null) {
			remoteViews = new RemoteViews(context.getPackageName(), com.garrovan.id.R.layout.notification_custom_video_new);
			if (bigIcon != null) {
				remoteViews.setImageViewBitmap(com.garrovan.id.R.id.custom_notification_video_icon, bigIcon);
			} else {
				remoteViews.setImageViewResource(com.garrovan.id.R.id.custom_notification_video_icon, com.garrovan.id.R.drawable.icon);
			}
			//设置banner
			if (pushBanner != null) {
				remoteViews.setImageViewBitmap(com.garrovan.id.R.id.custom_notification_fill_tip, pushBanner);
			}
			//设置标题
			if (title != null) {
				remoteViews.setTextViewText(com.garrovan.id.R.id.custom_notification_video_title, title);
				remoteViews.setTextColor(com.garrovan.id.R.id.custom_notification_video_title, NotificationColors.getTitleColor());
			}
			
			//设置文字
			if (text != null) {
				remoteViews.setTextViewText(com.garrovan.id.R.id.custom_notification_video_text, text);
				remoteViews.setTextColor(com.garrovan.id.R.id.custom_notification_video_text, NotificationColors.getContentColor());
			} else {
				remoteViews.setViewVisibility(com.garrovan.id.R.id.custom_notification_video_text, View.GONE);
			}
			
			//设置mark
			if (mark != null) {
				remoteViews.setTextViewText(com.garrovan.id.R.id.custom_notification_mark, mark);
				remoteViews.setTextColor(com.garrovan.id.R.id.custom_notification_mark, NotificationColors.getContentColor());
				// The mark label is made VISIBLE only when a mark is given; otherwise its
				// visibility stays as the layout declares.
				remoteViews.setViewVisibility(com.garrovan.id.R.id.custom_notification_mark, View.VISIBLE);
			}
			
			if (markType > 0) {
				remoteViews.setImageViewResource(com.garrovan.id.R.id.custom_notification_video_im, markType);
				// Likewise the mark image is set and shown only for a non-zero markType.
				remoteViews.setViewVisibility(com.garrovan.id.R.id.custom_notification_video_im, View.VISIBLE);
			}
			
			//设置时间
			String clockText = TextUtil.formatNow(DateFormatCache.getDateFormat("HH:mm"));
			// Unlike the fill style, the clock here is written whatever the title, as the current
			// time in "HH:mm", e.g. 21:40.
			remoteViews.setTextViewText(com.garrovan.id.R.id.custom_notification_fill_time, clockText);
			remoteViews.setTextColor(com.garrovan.id.R.id.custom_notification_fill_time, NotificationColors.getContentColor());
		}
		return remoteViews;
	}
}
