package player.mse;

/** The player of codec type 3 (emulator builds, which have no hardware codecs). */
public class EmulatorPlayer extends BasePlayer {
    public EmulatorPlayer(int playerId) {
        super(playerId, PlayerTags.TAG, "MediaPlayerEmulator");
    }

    @Override
    public int getType() {
        return 3;
    }
}
