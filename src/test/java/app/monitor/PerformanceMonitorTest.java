/*
 * Checks scoreToLevel against a table of scores at each level bound.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** P02-16: a score's level, each bound inclusive. */
public class PerformanceMonitorTest {
    @Test
    public void scoreToLevelBounds() {
        int[] scores = {100, 90, 89, 85, 84, 75, 74, 60, 59, 50, 49, 40, 39, 0};
        // Each level pairs with the score at the same index; scores below 40 map to -1.
        int[] levels = {1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, -1, -1};
        for (int i = 0; i < scores.length; i++) {
            assertEquals("score " + scores[i], levels[i], PerformanceMonitor.companion.scoreToLevel(scores[i]));
        }
    }
}
