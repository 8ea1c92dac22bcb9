/*
 * Carries the bitmaps and the alert decision for the message being shown; PushShower reads icon,
 * banner and needsAlert from it.
 */
package app.push.handler.show;

import android.graphics.Bitmap;

import app.push.message.PushMsg;

public class NotifyParams {
    public Bitmap banner;
    public Bitmap icon;
    public Bitmap largeIcon;
    public PushMsg message;
    public Boolean needsAlert;
}
