/*
 * Renders an image-only banner with the current HH:mm time in two forms from the same layout.
 * buildFull inflates a live view and hands it to the heads-up builder as its custom view.
 * buildCompact fills RemoteViews for the system notification and sets its alert defaults. Both
 * return false without touching their builder when params.icon is null, so a caller can try
 * another style.
 */
package app.notification.headsup;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.Date;

import com.garrovan.id.R;
import app.push.api.NotificationBuilder;
import app.push.handler.show.NotifyParams;
import app.push.handler.show.StyleBuilder;
import app.push.handler.show.color.NotificationColors;
import h.g.util.TextUtil;
import app.time.DateFormatCache;
import app.util.SystemUtil;

public class BannerRenderer implements StyleBuilder {
    @Override
    public boolean buildFull(Context context, NotifyParams params,
                             Notification notification, HeadsUpData.Builder builder) {
        Bitmap icon = params.icon;

        if (icon == null) {
            return false;
        }

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the layout root's own layout params are not applied;
        // the cast below requires that root to be a FrameLayout.
        final View view = inflater.inflate(R.layout.notification_banner, null);
        final FrameLayout root = (FrameLayout) view;
        final ImageView content = (ImageView) root.findViewById(R.id.icon);
        final TextView date = (TextView) root.findViewById(R.id.date);

        content.setImageBitmap(icon);
        date.setText(DateFormatCache.getDateFormat("HH:mm").format(new Date()));

        // Only customView matters to HeadsUpView.bind once it is set, and the icons are cleared so
        // the banner view is the only content this heads-up carries.
        builder.headsUp.largeIcon = null;
        builder.headsUp.smallIcon = null;
        builder.headsUp.customView = root;

        return true;
    }

    @Override
    public boolean buildCompact(Context context, NotifyParams params,
                                NotificationBuilder builder) {
        Bitmap icon = params.icon;
        if (icon == null) {
            return false;
        }

        // Content title and content text are blanked so the banner layout is the only content shown.
        builder.setContentTitle("");
        builder.setContentText("");

        final String text = TextUtil.formatNow(DateFormatCache.getDateFormat("HH:mm"));
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_banner);

        if (icon != null) {
            views.setImageViewBitmap(R.id.icon, icon);
        }

        // The date is only set when formatNow returns non-whitespace text; otherwise the layout's
        // own text and color stay.
        if (SystemUtil.isNotWhitespace(text)) {
            views.setTextViewText(R.id.date, text);
            views.setTextColor(R.id.date, NotificationColors.getContentColor());
        }

        builder.setContent(views);

        if (params.needsAlert) {
            // Each flag counts as enabled only when its value parses to exactly 1, and a missing
            // or unparsable value takes the default given here. Sound and vibrate default to on
            // and light to off. For example, sound "0" and vibrate "0" with no light key give
            // DEFAULT_VIBRATE alone.
            boolean soundEnabled = SystemUtil.parseIntOrDefault(params.message.mNotificationData.get("sound"), 1) == 1;
            boolean vibrateEnabled = SystemUtil.parseIntOrDefault(params.message.mNotificationData.get("vibrate"), 1) == 1;
            boolean lightEnabled = SystemUtil.parseIntOrDefault(params.message.mNotificationData.get("light"), 0) == 1;

            int defaults = soundEnabled ? Notification.DEFAULT_SOUND : 0;
            // Vibrate whenever sound is off, even if vibration was not requested
            if (vibrateEnabled || !soundEnabled) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }

            // Lights are added on top of the sound and vibrate bits only when light parsed to 1.
            builder.setDefaults(lightEnabled ? defaults | Notification.DEFAULT_LIGHTS : defaults);
        }

        return true;
    }
}
