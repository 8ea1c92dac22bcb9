package push.channel.callback;

import cn.uc.com.pushchannel.core.ChannelMessage;

/**
 * Listener for received messages.
 */
public interface MessageListener {
    /**
     * Called when a message is received
     */
    void onMessage(ChannelMessage msg);
}
