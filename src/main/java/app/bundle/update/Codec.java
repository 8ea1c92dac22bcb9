package app.bundle.update;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The debug server's logger and monitor channels that are switched on, with the url each was started for. */
public final class Codec {
    public enum Channel {
        LOGGER, MONITOR
    }

    public final Map<Channel, String> started = new ConcurrentHashMap<>();

    public void start(CacheDebugServer server, Channel channel, String url) {
        started.put(channel, url);
    }

    public void stop(Channel channel) {
        started.remove(channel);
    }
}
