package app.callback;

/**
 * The host's settings sink for the video player (MuseComponents.statistics).
 */
public interface ConfigSink {
}
