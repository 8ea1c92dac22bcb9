/*
 * A Handler bound to a given Looper that carries a label, used only by toString; dispatchMessage
 * and sendMessageAtTime just pass through to Handler.
 */
package app.packages.watch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import h.g.util.TextUtil;

public class NamedHandler extends Handler {
    public String label;
    
    public NamedHandler(String label, Looper looper) {
        super(looper);
        this.label = label;
    }

    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    public String toString() {
        StringBuilder builder = TextUtil.newBuilder("HandlerEx (");
        return TextUtil.appendTwo(builder, label, ") {}");
    }
}
