/*
 * Checks CountFormatter: counts under a thousand print unchanged, and 3,040,000 shortens to a
 * whole 3M.
 */
package app.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CountFormatterTest {
    @Test
    public void smallCountsStayAndWholeUnitsDropTheDecimal() {
        assertEquals("999", CountFormatter.format(999));
        assertEquals("3M", CountFormatter.format(3_040_000));
    }
}
