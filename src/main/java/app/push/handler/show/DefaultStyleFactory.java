/*
 * Maps the "style" entry in a push message's notification data to the renderer that lays out its
 * notification. Any other value is logged, and the method returns null, which PushShower treats as
 * a message it cannot show.
 */
package app.push.handler.show;

import android.content.Context;

import app.push.api.PushLogger;
import app.notification.headsup.BannerRenderer;
import app.notification.headsup.BigPictureRenderer;
import app.notification.headsup.CustomFillRenderer;
import app.notification.headsup.EllipsisTextRenderer;
import app.notification.headsup.FillNotificationStyle;
import app.notification.headsup.NextLineTextRenderer;
import app.notification.headsup.TitleNotificationStyle;
import app.notification.headsup.VideoNotificationStyle;
import app.push.message.PushMsg;
import media.push.util.MediaPushUtils;

public class DefaultStyleFactory implements StyleFactory {
    @Override // app.push.handler.show.StyleFactory
    public StyleBuilder createStyle(Context context, PushMsg msg) {
        // The value is null when the key is absent; "1".equals(null) is false, so a missing style
        // reaches the logging branch.
        String style = msg.mNotificationData.get("style");
        StyleBuilder builder = null;
        // Matching is by exact string, so "03" or " 3" match no branch; codes 4, 9 and 10 also
        // reach the else branch.
        if ("1".equals(style)) {
            builder = new EllipsisTextRenderer();
        } else if ("2".equals(style)) {
            builder = new NextLineTextRenderer();
        } else if ("3".equals(style)) {
            builder = new BigPictureRenderer();
        } else if ("5".equals(style)) {
            builder = new BannerRenderer();
        } else if ("6".equals(style)) {
            builder = new TitleNotificationStyle();
        } else if ("7".equals(style)) {
            builder = new VideoNotificationStyle();
        } else if ("8".equals(style)) {
            builder = new FillNotificationStyle();
        } else if ("11".equals(style)) {
            builder = new CustomFillRenderer();
        } else {
            String msgStr = "no suitable push msg style :" + style;
            // The logger is a static that may be null, in which case the unknown style is dropped
            // silently.
            PushLogger logger = MediaPushUtils.logger;
            if (logger != null) {
                logger.log("pushbiz", msgStr);
            }
        }
        // Null for every unmatched style; a new renderer instance for each matched one.
        return builder;
    }
}
