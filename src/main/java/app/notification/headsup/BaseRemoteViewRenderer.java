/*
 * Base for styles whose heads-up reuses the notification's own contentView. buildFull clones that
 * RemoteViews and inflates the clone once under a throwaway LinearLayout to read the rendered text
 * colors. applyTextColors then records dark replacements on the clone. A second inflation of the
 * clone becomes the heads-up custom view. Subclasses supply buildCompact.
 */
package app.notification.headsup;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.push.handler.show.NotifyParams;
import app.push.handler.show.StyleBuilder;
import app.push.handler.show.color.NotificationColors;

public abstract class BaseRemoteViewRenderer implements StyleBuilder {
    @Override
    public boolean buildFull(Context context, NotifyParams params,
                             Notification notification, HeadsUpData.Builder builder) {
        // With no content view there is nothing to mirror, so returning false lets the caller fall
        // back to another style.
        if (notification == null || notification.contentView == null) {
            return false;
        }
        RemoteViews remoteViews = notification.contentView.clone();
        if (remoteViews != null) {
            // The temporary parent gives apply a container to inflate against; its children are
            // removed once the colors have been read.
            ViewGroup rootView = new LinearLayout(context);
            ViewGroup viewGroup = (ViewGroup) remoteViews.apply(context, rootView);
            applyTextColors(viewGroup, remoteViews);
            rootView.removeAllViews();
        }

        builder.headsUp.largeIcon = null;
        builder.headsUp.smallIcon = null;
        // This second inflation replays the setTextColor actions recorded by applyTextColors, so
        // the heads-up shows the darkened text.
        View view = remoteViews.apply(context, null);
        builder.headsUp.customView = view;

        return true;
    }

    // Swaps the default notification text colors for dark ones, recursing into child groups
    public void applyTextColors(ViewGroup viewGroup, RemoteViews remoteviews) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof TextView) {
                final TextView textView = (TextView) viewGroup.getChildAt(i);
                // Each TextView is matched by its default text color: the title color becomes
                // black and the content color becomes 0x8A000000, black with partial alpha. Other
                // colors are left as they are. The change is keyed by view id on the RemoteViews.
                final int origTextColor = textView.getTextColors().getDefaultColor();
                if (NotificationColors.getTitleColor() == origTextColor) {
                    remoteviews.setTextColor(textView.getId(), Color.BLACK);
                } else if (NotificationColors.getContentColor() == origTextColor) {
                    remoteviews.setTextColor(textView.getId(), 0x8A000000);
                }
            } else if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                applyTextColors((ViewGroup) viewGroup.getChildAt(i), remoteviews);
            }
        }
    }
}
