package app.fps;

/** Output summary handed to MonitorListener.reportOutput. */
public class OutputData {
}
