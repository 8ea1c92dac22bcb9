/*
 * Mutable holder for a single heads-up: its text, icons, intents, id, stickiness, source push
 * message and an optional ready-made view. Builder only wraps a fresh instance, and renderers
 * write into it directly through the public headsUp field.
 */
package app.notification.headsup;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.view.View;

import app.push.message.PushMsg;

public class HeadsUpData {
    public CharSequence title;
    public CharSequence content;
    public Bitmap largeIcon;
    public Bitmap smallIcon;
    public PendingIntent actionIntent;
    public int id;
    /**
     * A sticky heads-up gets no 5 second auto-dismiss timer in HeadsUpManager.showHeadsUp.
     */
    public boolean sticky = false;
    public boolean showSmallIcon = true;
    public PendingIntent contentIntent;
    public PushMsg data;
    /**
     * When non-null, HeadsUpView.bind shows this view instead of inflating the standard title,
     * content and icon layout.
     */
    public View customView;

    public static class Builder {
        public HeadsUpData headsUp;

        public Builder() {
            this.headsUp = new HeadsUpData();
        }
    }
}
