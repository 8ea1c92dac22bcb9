/*
 * Base for handlers that turn a message's timing fields into one ShowCallback call. Subclasses
 * implement handle using the context and callback given at construction.
 */
package push.show.handler;

import android.content.Context;

import app.push.message.PushMsg;

public abstract class ShowHandler {
    public Context context;
    public ShowCallback callback;
    public ShowHandler(Context context,ShowCallback callback){
        this.context=context;
        this.callback=callback;
    }

    public abstract void handle(PushMsg pushMsg);
}
