package app.fps;

/** Per-thread summary handed to MonitorListener.reportThreadInfo. */
public class ThreadInfo {
}
