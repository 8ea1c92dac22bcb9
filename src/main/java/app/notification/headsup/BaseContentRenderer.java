/*
 * Base for styles that only shape the system notification: its buildFull accepts every request and
 * leaves the heads-up builder untouched, so subclasses supply just buildCompact.
 */
package app.notification.headsup;

import android.app.Notification;
import android.content.Context;

import app.push.handler.show.NotifyParams;
import app.push.handler.show.StyleBuilder;

public abstract class BaseContentRenderer implements StyleBuilder {
    @Override
    public boolean buildFull(Context context, NotifyParams params,
                             Notification notification,
                             HeadsUpData.Builder builder) {
        return true;
    }
}
