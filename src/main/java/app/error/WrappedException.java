/*
 * Checked exception that carries another throwable as its cause.
 */
package app.error;

public class WrappedException extends Exception {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
