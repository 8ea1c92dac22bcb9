/*
 * Turns each ChannelMessage into IPC business message 1003, sent to the push process with a Bundle
 * of id, body and channel name. The static messageListener routes every message to one shared
 * instance in Holder. onEvent reports channel events as secondary stats.
 */
package push.channel.dispatch;

import android.os.Bundle;

import app.core.process.push.channel.PushProcess;
import app.process.ipc.Message2;
import app.process.ipc.ProcessClient;
import app.util.SystemUtil;
import cn.uc.com.pushchannel.core.ChannelMessage;
import push.channel.callback.MessageListener;

import java.util.Map;

/**
 * Hands what the push channels (FCM, Agoo/ACCS) receive to the push process as message 1003
 * (id, body, channel), and reports channel events.
 */
public final class ChannelDispatcher {
    public static final MessageListener messageListener = new MessageListener() {
        @Override
        public void onMessage(ChannelMessage msg) {
            Holder.INSTANCE.dispatch(msg);
        }
    };

    public void dispatch(ChannelMessage msg) {
        // Addressed to the push process descriptor; the extra argument is null.
        Message2 message = Message2.obtainBusinessMessage((short) 1003, null, PushProcess.INSTANCE.descriptor());
        // A null message field is stored in the bundle as a null string.
        Bundle content = new Bundle();
        content.putString("id", msg.tbMsgId);
        content.putString("body", msg.msgBody);
        content.putString("channel", msg.channelName);
        message.setContent(content);
        ProcessClient.getInstance().sendMessage(message);
    }

    public static void onEvent(String name, Map<String, String> details) {
        // For example, event "token" is reported as "push_channel_token", with details as
        // String.valueOf of the map, which is "null" for a null map.
        SystemUtil.reportStatSecondary("push_channel_" + name, String.valueOf(details));
    }

    /**
     * The JVM initializes INSTANCE on the first access to Holder.
     */
    public static final class Holder {
        public static final ChannelDispatcher INSTANCE = new ChannelDispatcher();
    }
}
