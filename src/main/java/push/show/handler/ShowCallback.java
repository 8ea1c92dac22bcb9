/*
 * Receives a handler's decision: show now, show after delayMills milliseconds, or expire.
 */
package push.show.handler;

import android.content.Context;

import app.push.message.PushMsg;

public interface ShowCallback {
    void show(Context aContext, PushMsg pushMsg );
    void showDelayed(Context aContext, PushMsg pushMsg,long delayMills);
    void expire(Context aContext, PushMsg pushMsg);
}
