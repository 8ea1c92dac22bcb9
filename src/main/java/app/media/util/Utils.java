/*
 * Class with no state and a single reset method that does nothing.
 */
package app.media.util;

public class Utils {
    public void reset() {
    }
}
