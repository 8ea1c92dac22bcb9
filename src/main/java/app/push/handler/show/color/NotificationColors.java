/*
 * Builds one shared NotifyEnvironment lazily on the first colour request and hands out its title
 * and content colours.
 */
package app.push.handler.show.color;

import app.push.handler.show.NotifyEnvironment;
import app.util.SystemUtil;

/** The default title and content colours of the system notification template. */
public final class NotificationColors {
    private NotificationColors() {
    }

    private static NotifyEnvironment environment() {
        // The colours are read from SystemUtil.appContext, so it must be set before the first
        // call.
        if (NotifyEnvironment.instance == null) {
            NotifyEnvironment.instance = new NotifyEnvironment(SystemUtil.appContext);
        }
        return NotifyEnvironment.instance;
    }

    public static int getTitleColor() {
        return environment().titleColor;
    }

    public static int getContentColor() {
        return environment().contentColor;
    }
}
