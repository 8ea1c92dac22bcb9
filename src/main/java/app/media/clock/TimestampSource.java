package app.media.clock;

/**
 * SpeedClock returns microseconds derived from System.nanoTime.
 */
public interface TimestampSource {
    /**
     * Get presentation timestamp
     */
    long getPts();
}
