/*
 * Runs when the remote service finishes starting. It reads push settings from ConfigReader and
 * PushSettings, using a default for each unset value. It sends them as id-1002 messages to two
 * processes: the resident process gets upload and API URLs, the show limit, the retry interval and
 * the refuse scope, and the push process gets limits and two intervals. It then starts the
 * resident component with an empty bundle.
 */
package com.tordania.push;

import android.os.Bundle;

import com.tordania.service.process.BaseRemoteService;
import com.uc.sdk.ulog.LogInternal;

import app.config.ConfigReader;
import app.core.process.push.channel.PushProcess;
import app.process.ipc.Message2;
import app.process.ipc.ProcessClient;
import app.process.ipc.ProcessComponent;
import app.process.settings.remote.PushSettings;
import resident.core.base.channel.event.ResidentStarter;
import push.channel.process.ResidentProcess;

import kotlin.jvm.internal.Intrinsics;

public final class PushMainService extends BaseRemoteService {

    public PushMainService(ProcessComponent processComponent) {
        super(processComponent);
        if (processComponent == null) {
            Intrinsics.checkNotNullParameter(processComponent, "process");
            throw null;
        }
    }

    @Override
    public void onStartFinish() {
        LogInternal.d("PushMainService", "start finish push");
        ConfigReader.Companion store = ConfigReader.Companion;
        if (store == null) {
            Intrinsics.checkNotNullParameter(store, "$this$fcmUploadHost");
            throw null;
        }
        // The value read under fcm_upload_url is sent under the key gcm_upload_url, which is the
        // key ResidentBizService stores.
        String fcmUploadHost = store.getString("fcm_upload_url", "https://push-tokens.example");
        int retryInterval = PushSettings.INSTANCE.getInt("local_push_retry_interval", 60);
        // The refuse scope defaults to null, and ResidentBizService skips a null string instead of
        // storing it.
        String refuseScope = PushSettings.INSTANCE.getString("local_push_refuse_scope", null);
        int showLimit = PushSettings.INSTANCE.getInt("push_show_limit", 10);
        Message2 residentMsg = Message2.obtainBusinessMessage((short) 1002, null, ResidentProcess.buildDescriptor());
        Bundle bundle = new Bundle();
        bundle.putString("gcm_upload_url", fcmUploadHost);
        // When local_push_api_url is unset, the empty-string default is sent as it is.
        bundle.putString("local_push_api_url", store.getString("local_push_api_url", ""));
        bundle.putInt("push_show_limit", showLimit);
        bundle.putInt("local_push_retry_interval", retryInterval);
        bundle.putString("local_push_refuse_scope", refuseScope);
        Intrinsics.checkExpressionValueIsNotNull(residentMsg, "msg");
        residentMsg.setContent(bundle);
        ProcessClient.getInstance().sendMessage(residentMsg);
        int reportIntervalTime = PushSettings.INSTANCE.getInt("push_show_limit", 10);
        int reportCountUpper = PushSettings.INSTANCE.getInt("push_notification_limit", 5);
        // These are put as longs because PushBusinessService reads both keys with getLong, and
        // Bundle.getLong returns the default for an int-typed entry. The defaults here are 30 and
        // 15.
        long yTLogUploadInterval = PushSettings.INSTANCE.getLong("push_broadcast_trigger_interval", 30L);
        long msgPullDelay = PushSettings.INSTANCE.getLong("push_poll_interval", 15L);
        Message2 pushMsg = Message2.obtainBusinessMessage((short) 1002, null, PushProcess.INSTANCE.descriptor());
        Bundle bundle2 = new Bundle();
        bundle2.putInt("push_show_limit", reportIntervalTime);
        bundle2.putInt("push_notification_limit", reportCountUpper);
        bundle2.putLong("broadcast_trigger_interval", yTLogUploadInterval);
        bundle2.putLong("poll_msg_interval", msgPullDelay);
        Intrinsics.checkExpressionValueIsNotNull(pushMsg, "msg");
        pushMsg.setContent(bundle2);
        ProcessClient.getInstance().sendMessage(pushMsg);
        getContext();
        ResidentStarter.start(new Bundle());
    }
}
