/*
 * Picks a StyleBuilder for a message; callers treat null as unshowable.
 */
package app.push.handler.show;

import android.content.Context;

import app.push.message.PushMsg;

public interface StyleFactory {
    StyleBuilder createStyle(Context context, PushMsg pushMsg);
}
