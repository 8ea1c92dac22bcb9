/*
 * Handles lifecycle messages for the agoo push channel: enable, disable and refresh arrive through
 * the base class dispatch, and each ends by registering the channel with AccsPushManager. Enable
 * always starts TaobaoRebindService to rebind. Refresh rebinds when a stored timestamp is missing
 * or more than an hour old, and otherwise only when a marker file is absent. onMessage adds two
 * more message ids that open or dismiss a notification by message id, and passes everything else
 * to the base routing.
 */
package cn.uc.com.pushchannel.agoo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.SystemUtil;
import app.process.ipc.Message2;
import app.process.ipc.ProcessComponent;
import media.push.util.MediaPushUtils;

import base.util.TouchFeedback;

import cn.uc.com.pushchannel.core.AbsChannelService;

import com.taobao.accs.utl.ALog;
import org.android.agoo.common.MsgDO;
import org.android.agoo.control.AgooFactory;
import org.android.agoo.control.NotifManager;

import push.accs.AccsPushManager;

import java.io.File;

/**
 * agoo channel service
 */
public class AgooChannelService extends AbsChannelService {


    /**
     * The ProcessComponent is handed straight through to BusinessModule.
     */
    public AgooChannelService(ProcessComponent manager) {
        super(manager);
    }

    @Override
    public void onEnable(Context context, Bundle param) {
        AccsPushManager.INSTANCE.registerForChannel(context);

        // 通道开启后，不用等待刷新周期，立刻触发绑定
        Intent rebindIntent = new Intent("trigger_agoo_bind");
        // startRebind swallows any failure to start the service, so onEnable does not throw from
        // here.
        TaobaoRebindService.startRebind(context, rebindIntent);
    }

    @Override
    public void onDisable(Context context, Bundle param) {
        // Disabling makes the same registration call as enabling and starts no rebind.
        AccsPushManager.INSTANCE.registerForChannel(context);
    }

    @Override
    public void onRefresh(Context context, Bundle param) {
        Context ctx = SystemUtil.appContext;
        // One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
        final long SPAN_TIME = 60 * 60 * 1000L;
        long lastTime = TouchFeedback.getLongPref(ctx, "setting_channel_refresh_timestamp_agoo");
        // Rebinds when no timestamp is stored (0 or less) or more than an hour has passed; with
        // the last refresh at t, a call at t + 3,600,001 ms gives true, while one at t + 3,600,000
        // ms gives false.
        boolean span = lastTime <= 0 || (System.currentTimeMillis() - lastTime) > SPAN_TIME;
        if (span) {
            // 执行绑定
            Intent rebindIntent = new Intent("trigger_agoo_bind");
            TaobaoRebindService.startRebind(context, rebindIntent);

            // The timestamp is written only on this branch, so the hour is counted from the last
            // time-based rebind and not from rebinds triggered by the marker file.
            TouchFeedback.putLongPref(context, "setting_channel_refresh_timestamp_agoo", System.currentTimeMillis());
        } else {
            // Within the hour, the code checks for a file under TouchFeedback.filePrefix, and a
            // missing file still triggers a rebind.
            String sharedFile = TouchFeedback.filePrefix + "FCCBD7E9F979AAEE181ABE64A78727CE";
            File file = new File(sharedFile);
            boolean exist = file.exists();
            String logMsg = "AgooChannelService:refresh main process, hasBindUser:" + exist;

            if (!exist) {
                // 执行绑定
                Intent rebindIntent = new Intent("trigger_agoo_bind");
                TaobaoRebindService.startRebind(context, rebindIntent);
            }
        }
        // Registration runs after both branches, whether or not a rebind was started.
        AccsPushManager.INSTANCE.registerForChannel(context);
    }

    @Override
    public void onMessage(Message2 msg) {
        // Only type 65536 messages with id 6522 or 6523 are consumed here and return early; all
        // other messages, including other ids of that type, go to the base class.
        if (msg.getType() == 65536) {
            short id = msg.getId();
            if (id == 6522) {
                String messageId = msg.getContent().getString("msg_id");
                openMessage(messageId);
                return;
            } else if (id == 6523) {
                String messageId = msg.getContent().getString("msg_id");
                dismissMessage(messageId);
                return;
            }
        }
        super.onMessage(msg);
    }

    /**
     * A null id is ignored; otherwise the click is reported through MediaPushUtils with the
     * application context, empty extra data and 0.
     */
    public void openMessage(String messageId) {
        if (null != messageId) {
            Context ctx = SystemUtil.appContext;
            MediaPushUtils.clickMessage(ctx, messageId, "", 0);
        }
    }

    /**
     * Marks a message dismissed by calling AgooFactory.updateStatus with status "9" and reporting
     * a MsgDO with that status through NotifManager. An empty id is logged and returns before the
     * record exists, so nothing is reported. Any exception is logged, and the finally block still
     * reports the record if it was created before the failure.
     */
    public void dismissMessage(String messageId) {
        if (null != messageId) {
            Context ctx = SystemUtil.appContext;
            NotifManager reporter = new NotifManager();
            MsgDO statusRecord = null;
            try {
                if (ALog.isPrintLog(ALog.Level.I)) {
                    ALog.i("TaobaoRegister", "dismissMessage", "msgid", messageId, "extData", "");
                }
                if (TextUtils.isEmpty(messageId)) {
                    ALog.d("TaobaoRegister", "messageId == null");
                    return;
                }
                // NotifManager.context is static, so this assignment applies to every
                // NotifManager, not only to reporter.
                NotifManager.context = ctx;
                statusRecord = new MsgDO();
                statusRecord.msgIds = messageId;
                statusRecord.extData = "";
                statusRecord.messageSource = "accs";
                statusRecord.msgStatus = "9";
                AgooFactory statusUpdater = new AgooFactory();
                statusUpdater.init(ctx, reporter, null);
                statusUpdater.updateStatus(messageId, "9");
            } catch (Throwable e) {
                ALog.e("TaobaoRegister", "clickMessage,error=" + e);
            } finally {
                if (statusRecord != null) {
                    reporter.report(statusRecord);
                }
            }
        }
    }

}
