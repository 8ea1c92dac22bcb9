package player.core;

/**
 * Unchecked, so callers are not required to declare or catch it.
 */
public class PlayerException extends RuntimeException {
    /**
     * Creates a new PlayerException instance.
     */
    public PlayerException() {
        super();
    }

    /**
     * Creates a new PlayerException instance with an error message.
     */
    public PlayerException(String message) {
        super(message);
    }

    public PlayerException(String message, Throwable cause) {
        super(message, cause);
    }

    public PlayerException(Throwable cause) {
        super(cause);
    }

    /**
     * A fixed value keeps serialized instances readable after compatible changes to the class.
     */
    public static final long serialVersionUID = -6213149635297151442L;
}
