/*
 * Maps a business type string to a new deliverer built from the stored context, reporter, display
 * controller and message store. Each lookup creates a fresh object, and unknown types yield null.
 */
package app.push.handler;

import android.content.Context;

import app.push.api.MessageDeliverer;
import app.push.api.MessageFinder;
import app.push.handle.DefaultMessageHandler;
import app.push.store.PushReceiver;
import app.push.store.PushShowController;
import app.push.message.MessageStore;
import app.push.report.PushReporter;

/**
 * 负责各种消息处理的转发
 * 
 */
public class PushHandlerFactory implements MessageFinder {
    public PushShowController pushConfig;
    public Context context;
    public PushReporter reporter;
    public MessageStore settings;

    public PushHandlerFactory(final Context context, final PushReporter reporter,
            final PushShowController pushConfig, final MessageStore settings) {
        this.context = context;
        this.reporter = reporter;
        this.pushConfig = pushConfig;
        this.settings = settings;
    }

    @Override
    public MessageDeliverer findMessage(String messageType) {
        // SILENT_IGNORE gets a handler that needs only the context and reporter, while WAUP and
        // WAUP_TEST share the full PushReceiver path. The literal is compared first, so a null
        // type falls through to null.
        if ("SILENT_IGNORE".equals(messageType)) {
            return new DefaultMessageHandler(context, reporter);
        } else if ("WAUP".equals(messageType)
                || "WAUP_TEST".equals(messageType)) {
            return new PushReceiver(context, pushConfig, reporter, settings);
        }
        return null;
    }

}
