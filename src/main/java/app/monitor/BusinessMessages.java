/*
 * Keeps the host's active state in HostStateHolder.store and tells the process layer about startup
 * and shutdown with business messages 101 and 102, each using the current process as both of its
 * process arguments. Callers go through the shared companion sender.
 */
package app.monitor;

import app.host.HostStateHolder;
import app.process.ipc.Message2;
import app.process.ProcessInfo;
import app.process.ipc.ProcessClient;
import app.rx.RxFlags;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTHitBuilder;
import com.ut.mini.UTHitBuilders.UTOriginalCustomHitBuilder;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Map;

public final class BusinessMessages {
    public static final BusinessMessageSender companion = new BusinessMessageSender(null);

    public static final class BusinessMessageSender {
        public BusinessMessageSender(DefaultConstructorMarker marker) {
        }

        /**
         * True while the store is active; startup uses it as its guard.
         */
        public final boolean isEnabled() {
            return HostStateHolder.store.isActive();
        }

        /**
         * Deactivates before sending 102 and has no guard, so each call sends the message again,
         * even when the store is already inactive.
         */
        public final void sendShutdownMessage() {
            HostStateHolder.store.deactivate();
            Message2 message = Message2.obtainBusinessMessage((short) 102, ProcessInfo.instance.current(), ProcessInfo.instance.current());
            ProcessClient.getInstance().sendMessage(message);
        }

        /**
         * A second call while active does nothing, so the analytics event and message 101 go out
         * once per activation.
         */
        public final void sendStartupMessage() {
            // Startup work runs only while the host state is inactive. It is activated before the
            // relay flag, the analytics event 1012 and message 101.
            if (!isEnabled()) {
                HostStateHolder.store.activate();
                RxFlags.eventRelay.accept(true);
                Map<String, String> data = MapsKt.mapOf(new Pair<>("ev_ct", "application"));
                UTHitBuilder event = new UTOriginalCustomHitBuilder("", 1012, "", "", "", data);
                UTAnalytics analytics = UTAnalytics.getInstance();
                analytics.getDefaultTracker().send(event.build());
                Message2 message = Message2.obtainBusinessMessage((short) 101, ProcessInfo.instance.current(), ProcessInfo.instance.current());
                ProcessClient.getInstance().sendMessage(message);
            }
        }
    }
}
