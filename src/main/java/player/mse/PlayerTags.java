package player.mse;

/**
 * Log and report names of the MSE players.
 */
public final class PlayerTags {
    public static final String TAG = "MSE.Player.";

    private PlayerTags() {
    }
}
