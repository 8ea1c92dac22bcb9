package push.channel.callback;

import java.util.Map;

/**
 * Listener for channel event.
 */
public interface EventListener {

    /**
     * name identifies the event; details maps field names to string values.
     */
    void onEvent(String name, Map<String, String> details);
}
