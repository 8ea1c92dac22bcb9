/*
 * Receives push intents as a MessageIntentService, copies the body, id, task id and source extras
 * into a ChannelMessage, and hands it to ChannelDispatcher; the lifecycle methods only call the
 * superclass and build strings from the process name.
 */
package cn.uc.com.pushchannel.agoo;

import android.content.Context;
import android.content.Intent;

import app.push.service.MessageIntentService;

import base.util.TouchFeedback;

import cn.uc.com.pushchannel.core.ChannelMessage;

import push.channel.dispatch.ChannelDispatcher;

public class TaobaoIntentService extends MessageIntentService {

    @Override
    public void onMessage(Context context, Intent intent) {
        String msgBody = intent.getStringExtra("body");
        String msgId = intent.getStringExtra("id");
        String taskId = intent.getStringExtra("task_id");
        String rawSource = intent.getStringExtra("message_source");
        // Any other source, including null when the extra is missing, becomes the channel name
        // unchanged.
        if ("accs".equals(rawSource)) {
            // 来源为 accs 的消息归入 agoo 通道
            rawSource = "agoo";
        }
        // forChannel sets only channelName, and the remaining fields are then filled through the
        // builder's public message field.
        ChannelMessage.Builder builder = ChannelMessage.forChannel(rawSource);
        ChannelMessage message = builder.message;
        message.tbMsgId = msgId;
        message.tbTaskId = taskId;
        message.msgBody = msgBody;
        String channelName = message.channelName;
        // Any extra absent from the intent arrives here as null, because ChannelMessage stores
        // values as given.
        ChannelDispatcher.Holder.INSTANCE.dispatch(message);
    }

    /**
     * Android needs a public no-argument constructor to create the service.
     */
    public TaobaoIntentService() {
        String procName = TouchFeedback.getProcessName();
        StringBuilder builder = new StringBuilder("push, TaobaoIntentService:constructor, processName:")
            .append(procName);
        builder.toString();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = TouchFeedback.getProcessName();
        new StringBuilder("push, TaobaoIntentService:onCreate, processName:").append(processName).toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String processName = TouchFeedback.getProcessName();
        new StringBuilder("push, TaobaoIntentService:onDestroy, processName:").append(processName).toString();
    }

}
