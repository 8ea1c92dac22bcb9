/*
 * Registers the app on ACCS as a Runnable: run passes the Agoo app key, secret and ttid to
 * MediaPushUtils.registerAccs under the name "default", and the outcome only reaches the log.
 */
package push.accs;

import android.content.Context;

import com.taobao.accs.utl.ALog;

import app.channel.agoo.RegisterCallback;
import cn.uc.com.pushchannel.agoo.AgooParams;
import media.push.util.MediaPushUtils;

/** Registers this app on the ACCS channel with the given Agoo parameters. */
public final class AccsStartTask implements Runnable {
    private final AccsPushManager manager;
    private final Context context;
    private final AgooParams params;

    public AccsStartTask(AccsPushManager manager, Context context, AgooParams params) {
        this.manager = manager;
        this.context = context;
        this.params = params;
    }

    @Override
    public void run() {
        // Exceptions thrown while starting the registration are logged and do not leave run.
        try {
            MediaPushUtils.registerAccs(context, "default", params.appKey, params.appSecret, params.ttid,
                    new RegisterCallback() {
                        @Override
                        public void onSuccess(String deviceToken) {
                            // Both callbacks may arrive after run has returned; the device token
                            // is only logged here.
                            ALog.i("AccsStartTask", "registered", "deviceToken", deviceToken);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            ALog.e("AccsStartTask", "register failed", "code", errorCode, "msg", errorMessage);
                        }
                    });
        } catch (Exception e) {
            ALog.e("AccsStartTask", "register failed", e);
        }
    }
}
