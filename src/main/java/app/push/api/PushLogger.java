package app.push.api;

/** Receives push-module log lines when one is installed in MediaPushUtils.logger. */
public interface PushLogger {
    void log(String tag, String message);
}
