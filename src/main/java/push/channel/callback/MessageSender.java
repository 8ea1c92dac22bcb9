/*
 * Host-app messaging contract: send delivers an action with a Bundle on a named channel and
 * reports the outcome through ResultCallback.
 */
package push.channel.callback;

import android.os.Bundle;

/**
 * 跟宿主应用沟通使用
 */
public interface MessageSender {

    public interface ResultCallback {
        void onSuccess(String msg);

        void onError(int errCode, String errMsg);
    }

    void send(String channelName, String action, Bundle bntent, ResultCallback callback);
}
