/*
 * Declares an empty interface with no methods, so implementers need add nothing.
 */
package app.media.player2;

public interface FrameCallback {
}
