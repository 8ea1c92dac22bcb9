package player.common;

/**
 * Shared names of the MSE player.
 */
public final class Constants {
    public static final String TAG_PREFIX = "MSE.";

    private Constants() {
    }
}
