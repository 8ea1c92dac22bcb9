/*
 * Receives an integer y through onPositionChanged and declares nothing else.
 */
package app.card;

public interface PositionListener {

    void onPositionChanged(int y);
}
