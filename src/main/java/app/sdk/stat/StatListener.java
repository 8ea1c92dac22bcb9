package app.sdk.stat;

/**
 * Receiver of the video player's stats (MuseStat.listener).
 */
public interface StatListener {
}
