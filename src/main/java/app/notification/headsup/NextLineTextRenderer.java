package app.notification.headsup;

import android.content.Context;

import app.push.api.NotificationBuilder;
import app.push.handler.show.NotifyParams;

/**
 * Same expandable rule as EllipsisTextRenderer, but overflowing text wraps onto the next line
 * instead.
 */
public class NextLineTextRenderer extends BaseContentRenderer {
    @Override
    public boolean buildCompact(Context context,
                                NotifyParams params, NotificationBuilder builder) {
        String text = params.message.mNotificationData.get("text");
        builder.setExpandable(text != null && text.split("\\n").length > 1);
        builder.setTextOverflow(NotificationBuilder.TextOverflow.nextLine);

        return true;
    }
}
