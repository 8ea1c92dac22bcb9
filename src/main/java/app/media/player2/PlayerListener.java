/*
 * Declares an empty listener interface with no methods.
 */
package app.media.player2;

public interface PlayerListener {
}
