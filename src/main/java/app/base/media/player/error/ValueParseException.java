package app.base.media.player.error;

/** A "key: value" line whose value is missing; keeps the line and the position read. */
public class ValueParseException extends Exception {
    public final String line;
    public final int position;

    public ValueParseException(String line, int position, String message) {
        super(message + " (at " + position + ": " + line + ")");
        this.line = line;
        this.position = position;
    }
}
