/*
 * Receives push messages and routes each one by command. Parsing goes to a NormalMessageParser.
 * Silent "ntf" messages are only reported. "update" messages go to an UpdateHandler built over the
 * same store and reporter. Everything else is handed to the PushShowController to be recorded and
 * shown.
 */
package app.push.store;

import android.content.Context;

import app.push.api.MessageDeliverer;
import app.push.api.MessageParser;
import app.push.message.MessageStore;
import app.push.message.PushMsg;
import app.push.parse.NormalMessageParser;
import app.push.report.PushReporter;
import app.util.SystemUtil;
import media.push.util.MediaPushUtils;

import org.json.JSONObject;

/**
 * 管理统计上报，接收，策略处理,总的push消息收件器
 */
public class PushReceiver implements MessageDeliverer {
    public   Context context;
    public   UpdateHandler pervadeHandler;
    public   PushShowController controller;

    public  PushReporter statsReporter;
    public MessageParser parser;
    /**
     * @param ctx  application context
     * @param msgSource 消息展示控制器
     * @param stat   统计上报
     * @param msgStore            消息存储
     */
    public PushReceiver(Context ctx,PushShowController msgSource, PushReporter stat, MessageStore msgStore) {
        this.context = ctx;
        this.controller = msgSource;
        this.statsReporter = stat;
        this.parser = new NormalMessageParser();
        this.pervadeHandler = new UpdateHandler(msgStore, stat);
    }

    /**
     * 解析消息
     * @param requestParam 解析内容
     * @return 处理的消息体到下游
     */
    @Override
    public PushMsg parseMessage(JSONObject requestParam){
       return  this.parser.parseMessage(requestParam);
    }

    /**
     * 消息分发,静默消息只做上报
     * @param pushMsg 推送消息
     */
    @Override
    public void deliver(PushMsg pushMsg) {
        // 检查是否是静默消息
        boolean is_silent = "ntf".equals(pushMsg.mCmd)
                && SystemUtil.parseIntOrDefault(pushMsg.mNotificationData
                .get("silent"), 0) == 1;

        // A message is silent only when its cmd is "ntf" and its "silent" field parses to 1. A
        // missing or non-numeric value counts as 0, so the message is not silent.
        if (is_silent) {
            statsReporter.reportSilent(context, pushMsg);
            MediaPushUtils.reportPushFailure("ups-push_show", "receive silent message from "
                    + pushMsg.mPushChannel);
            return;
        } else if ("update".equals(pushMsg.mCmd) && pervadeHandler != null) {
            pervadeHandler.applyUpdate(pushMsg);
            return;
        }
        // Reached by every non-silent message that is not "update", and also by "update" when
        // pervadeHandler is null.
        this.controller.recordMsg(context, pushMsg);
    }
}
