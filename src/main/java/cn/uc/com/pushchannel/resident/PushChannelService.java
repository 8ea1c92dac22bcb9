package cn.uc.com.pushchannel.resident;

import android.content.Context;
import android.os.Bundle;

import app.core.process.push.channel.PushProcess;
import app.notification.AppPrefs;
import app.push.channel.PullChannelAction;
import app.process.ipc.Message2;
import app.process.ipc.ProcessClient;
import app.process.ipc.ProcessComponent;
import cn.uc.com.pushchannel.core.AbsChannelService;
import com.uc.processmodel.residentservices.ResidentAlarmService;
import com.uc.sdk.ulog.LogInternal;
import push.channel.process.ResidentProcess;
import push.channel.callback.MessageSender;

/**
 * The resident process's pull channel: each wake (6521), and then its repeating alarm, pulls local push messages
 * and hands the answer to the push process as a 1003 "pull" message.
 */
public final class PushChannelService extends AbsChannelService {

    public PushChannelService(ProcessComponent component) {
        super(component);
    }

    @Override
    public void onEnable(Context context, Bundle param) {
    }

    @Override
    public void onDisable(Context context, Bundle param) {
    }

    @Override
    public void onMessage(Message2 msg) {
        if (msg.getId() == 302) { // the periodic pull's alarm
            pullAsync(getContext(), null);
        } else {
            super.onMessage(msg);
        }
    }

    @Override
    public void onRefresh(Context context, Bundle param) {
        schedulePull(context);
        pullAsync(context, param);
    }

    /** Pulls again every local_push_retry_interval minutes (the main process's setting) through a repeating alarm. */
    private void schedulePull(Context context) {
        ResidentAlarmService.AlarmParams alarm = new ResidentAlarmService.AlarmParams();
        alarm.requestCode = 1;
        alarm.method = ResidentAlarmService.AlarmParams.METHOD_SET_REPEAT;
        alarm.type = 1;
        alarm.repeatInterval = AppPrefs.companion.getInt2(context, "local_push_retry_interval", 60) * 60 * 1000L;
        alarm.triggerTime = System.currentTimeMillis() + alarm.repeatInterval;
        ProcessClient.getInstance().registerAlarm(alarm, ResidentProcess.buildDescriptor(), PushChannelService.class, null);
    }

    private void pullAsync(final Context context, final Bundle param) {
        // the pull's request blocks, so it runs on a thread of its own, not the process's main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                pull(context, param);
            }
        }, "PushChannelPull").start();
    }

    private void pull(Context context, Bundle param) {
        new PullChannelAction(context).send("pull", "pull", param != null ? param : new Bundle(), new MessageSender.ResultCallback() {
            @Override
            public void onSuccess(String msg) {
                Message2 pulled = Message2.obtainBusinessMessage((short) 1003, null, PushProcess.INSTANCE.descriptor());
                Bundle content = new Bundle();
                content.putString("body", msg);
                content.putString("channel", "pull");
                pulled.setContent(content);
                ProcessClient.getInstance().sendMessage(pulled);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                LogInternal.d("PushChannelService", "pull failed: " + errCode + " " + errMsg);
            }
        });
    }
}
