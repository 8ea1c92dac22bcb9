/*
 * Mutable holder for one notification's title, text and channel id, with priority defaulting to 3
 * and flags for ignoring defaults and enabling, all settable after construction.
 */
package app.push.handler.show;

import android.annotation.SuppressLint;

@SuppressLint("InlinedApi")
public class NotificationParams {

    public String title;

    public String text;

    public String channelId;

    public int priority = 3;

    public boolean ignoreDefaults = false;

    public boolean enabled = true;

    public NotificationParams(String title, String text, String channelId) {
        this.title = title;
        this.text = text;
        this.channelId = channelId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

}
