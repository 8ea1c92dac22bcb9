package player.mse;

/**
 * Player states; value is the number carried in state messages.
 */
public enum PlayerState {
    IDLE(0),
    INITIALIZED(1),
    PREPARING(2),
    PREPARED(3),
    STARTED(4),
    PAUSED(5),
    STOPPED(6),
    COMPLETED(7),
    ERROR(8);

    public final int value;

    PlayerState(int value) {
        this.value = value;
    }

    /**
     * Unknown values give IDLE.
     */
    public static PlayerState from(int value) {
        for (PlayerState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return IDLE;
    }
}
