package app.core.network;

/** The video player's last measured download speed (KB/s); 0 while none is known. */
public final class VideoSpeedConfig {
    public static final Companion Companion = new Companion();
    private static final VideoSpeedConfig INSTANCE = new VideoSpeedConfig();

    public volatile double apolloSpeed;

    public static final class Companion {
        public VideoSpeedConfig getInstance() {
            return INSTANCE;
        }
    }
}
