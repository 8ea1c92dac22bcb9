package player.mse;

/**
 * The player chosen when no codec-backed player is available (codec types 1 and 2, or a failed
 * Apollo/MSE choice); it carries the player id, names and error fields of BasePlayer.
 */
public class SystemPlayer extends BasePlayer {
    public SystemPlayer(int playerId) {
        super(playerId, PlayerTags.TAG, "MediaPlayerSystem");
    }

    @Override
    public int getType() {
        return 1;
    }
}
