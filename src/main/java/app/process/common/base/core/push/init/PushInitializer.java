/*
 * The synchronized init and its null check on receiver ensure the pipeline is built at most once
 * per process. One UtStatsReporter, one PushReporter, one MessageStore and one BitmapStreamDecoder
 * are shared by several stages, so all of them report and decode through the same instances. The
 * static showController is also used by the deletion receiver registered here. receiver is
 * volatile and assigned last, so a thread that reads it as non-null also sees everything built
 * before it.
 */
package app.process.common.base.core.push.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;

import app.core.process.push.channel.PushProcess;
import app.main.push.source.NotificationSource;
import app.push.RouterPushHandler;
import app.push.handler.CompositeHandlerFactory;
import app.push.handler.PushHandlerFactory;
import app.push.handler.PushMessageReceiver;
import app.push.handler.show.FallbackStyleFactory;
import app.push.handler.show.PushDispatcher;
import app.push.handler.show.PushShower;
import app.push.message.MessageStore;
import app.push.message.PushMsg;
import app.push.parse.PushMessageParser;
import app.push.report.PushReporter;
import app.push.report.UtStatsReporter;
import app.push.store.PushShowController;
import app.util.BitmapStreamDecoder;
import app.util.IconDownloader;
import host.push.notify.PushNotifyAdapter;
import push.show.filter.ShowChecker;
import push.show.filter.ShowFilterChain;

/**
 * Builds the push process's message pipeline once: receiver -> handler factory -> show
 * controller -> dispatcher -> shower, whose shows go back through the dispatcher to the controller. UpsBizService hands every pushed message to {@link #receiver}.
 */
public final class PushInitializer {
    public static volatile PushMessageReceiver receiver;
    public static PushShowController showController;

    private PushInitializer() {
    }

    public static synchronized void init(Context context) {
        // Later calls return here, so the deletion receiver is registered only once.
        if (receiver != null) {
            return;
        }
        // The application context is used so nothing built here keeps a caller's activity alive.
        Context appContext = context.getApplicationContext();
        UtStatsReporter statSink = new UtStatsReporter();
        PushReporter reporter = new PushReporter(statSink);
        MessageStore store = new MessageStore(new NotificationSource(appContext), new PushMessageParser(null));

        BitmapStreamDecoder decoder = new BitmapStreamDecoder();
        PushDispatcher dispatcher = new PushDispatcher(new IconDownloader(decoder, reporter));
        PushShower shower = new PushShower(new PushNotifyAdapter(), new FallbackStyleFactory(null), decoder, statSink);
        // The dispatcher hands messages to display to the shower.
        dispatcher.handlers.add(shower);
        // a posted notification is reported back through the dispatcher to the show controller
        shower.showCallbacks = new ArrayList<>();
        shower.showCallbacks.add(dispatcher);

        ShowFilterChain filters = new ShowFilterChain();
        filters.filters.add(new ShowChecker(reporter));
        filters.filters.add(new RouterPushHandler()); // an intent:// url whose router names no route is dropped
        showController = new PushShowController(store, dispatcher, filters, reporter, PushProcess.INSTANCE.descriptor());
        // The controller needs the dispatcher to be built, so the link back from the dispatcher
        // can only be set afterwards.
        dispatcher.next = showController;
        // a push notification the user swipes away sends its delete intent here (SystemUtil.createDeleteNotificationIntent)
        BroadcastReceiver deleted = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The message comes back from the "push_content" extra; content that does not
                // parse is ignored.
                PushMsg msg = new PushMessageParser(null).parse(intent.getStringExtra("push_content"));
                if (msg != null) {
                    showController.onMsgDelete(c, msg);
                }
            }
        };
        IntentFilter filter = new IntentFilter("app.push.action.NOTIFICATION_DELETE");
        // From API 33 the receiver is registered as not exported, so only the app's own broadcasts
        // reach it; older versions lack that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(deleted, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(deleted, filter);
        }

        CompositeHandlerFactory handlers = new CompositeHandlerFactory();
        handlers.handlers.add(new PushHandlerFactory(appContext, reporter, showController, store));
        // Assigning receiver last means that if anything above throws, a later call runs init
        // again.
        receiver = new PushMessageReceiver(handlers, new PushMessageParser(null), reporter);
    }
}
