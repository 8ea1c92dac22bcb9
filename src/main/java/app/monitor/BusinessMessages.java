package app.monitor;

import app.host.HostStateHolder;
import app.process.ipc.Message2;
import app.process.ipc.ProcessClient;
import app.rx.RxFlags;

import h.w.a.o_2;
import h.w.a.s_2;

import w.i;
import w.w.c.f;

import java.util.Map;

public final class BusinessMessages {
    public static final BusinessMessageSender companion = new BusinessMessageSender(null);

    public static final class BusinessMessageSender {
        public BusinessMessageSender(f marker) {
        }

        public final boolean isEnabled() {
            return HostStateHolder.HostConfig.b();
        }

        /**
         * Sends message 102 on every call, with no isEnabled() check.
         */
        public final void sendShutdownMessage() {
            HostStateHolder.HostConfig.c();
            Message2 message = Message2.obtainBusinessMessage((short) 102, h.b.f.b.c.a.j.a(), h.b.f.b.c.a.j.a());
            ProcessClient.getInstance().sendMessage(message);
        }

        public final void sendStartupMessage() {
            // Startup work runs only while HostConfig.b() returns false. HostConfig.d() is called
            // before the relay flag, the analytics event 1012 and message 101.
            if (!isEnabled()) {
                HostStateHolder.HostConfig.d();
                RxFlags.eventRelay.a(true);
                Map<String, String> data = t.a.a0.a.a(new i("ev_ct", "application"));
                s_2 event = new h.w.a.c0.c("", 1012, "", "", "", data);
                o_2 analytics = o_2.b_3;
                analytics.a().a(event.a());
                Message2 message = Message2.obtainBusinessMessage((short) 101, h.b.f.b.c.a.j.a(), h.b.f.b.c.a.j.a());
                ProcessClient.getInstance().sendMessage(message);
            }
        }
    }
}
