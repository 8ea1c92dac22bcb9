/*
 * Chains MessageFinder instances and returns the first non-null deliverer for a type, so list
 * order decides which finder wins when several match; empty or no match gives null.
 */
package app.push.handler;

import app.push.api.MessageDeliverer;
import app.push.api.MessageFinder;

import java.util.LinkedList;
import java.util.List;

/**
 * 所有消息的分发管理
 * 
 */
public class CompositeHandlerFactory implements MessageFinder {

    public List<MessageFinder> handlers = new LinkedList<MessageFinder>();

    @Override
    public MessageDeliverer findMessage(String messageType) {
        for (MessageFinder finder : handlers) {
            MessageDeliverer handler = finder.findMessage(messageType);
            if (handler != null) {
                return handler;
            }
        }
        return null;

    }

}
