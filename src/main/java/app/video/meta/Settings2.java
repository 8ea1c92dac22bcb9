/*
 * Holds a LogSink config field; the constructor ignores its builder, and SettingsHolder keeps one
 * shared instance that get() returns.
 */
package app.video.meta;

import app.callback.LogSink;

public class Settings2 {

    public LogSink config;

    public Settings2(Builder builder) {
    }


    public static class SettingsHolder {

        public static Settings2 instance = new Settings2(null);

        public static Settings2 get() {
            return instance;
        }
    }

    public static class Builder {
    }
}
