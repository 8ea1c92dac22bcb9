package app.shared;

import app.callback.ConfigSink;
import app.http.TaskCallback;

public class SharedHolder {

    /**
     * Single eagerly created instance shared by every caller.
     */
    public static final SharedHolder instance = new SharedHolder();

    /**
     * Starts null; any caller may read or replace it at any time.
     */
    public static TaskCallback cache;

    /** Sinks handed in by the video engine's components. */
    public static final class Sinks {
        public static ConfigSink configSink;
    }

}
