package app.notification.headsup;

import android.content.Context;

import app.push.api.NotificationBuilder;
import app.push.handler.show.NotifyParams;

/**
 * Compact style that ellipsizes the text. It marks the notification expandable when the text has
 * more than one line.
 */
public class EllipsisTextRenderer extends BaseContentRenderer {
    @Override
    public boolean buildCompact(Context context,
                                NotifyParams params, NotificationBuilder builder) {
        String text = params.message.mNotificationData.get("text");
        // split drops trailing empty strings: "a\nb" gives 2 parts (expandable), while "a\n" gives
        // 1 part (not expandable).
        boolean expandable = text != null && text.split("\\n").length > 1;
        builder.setExpandable(expandable);
        builder.setTextOverflow(NotificationBuilder.TextOverflow.ellipsis);

        return true;
    }
}
