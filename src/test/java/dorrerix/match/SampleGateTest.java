/*
 * Sets MatcherHelper.DEVICE_ID to each of three device ids and calls SampleGate.applySample with a
 * sample value of 3. One call must return true and put "3" into its stats map under
 * DorreRix.statsRecordKey. A sample value of 0 must return false.
 */
package dorrerix.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.uc.dorrerix.DorreRix;
import com.uc.dorrerix.match.MatcherHelper;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleGateTest {
    @Test
    public void oneDeviceInSampleIsKeptAndTaggedAndSampleZeroDrops() {
        MatchConfig.SampleConfig config = new MatchConfig.SampleConfig("play");
        int kept = 0;
        for (String device : new String[]{"a", "b", "c"}) { // consecutive hash codes
            // DEVICE_ID is a static field, so it is changed before each call rather than passed
            // in.
            MatcherHelper.DEVICE_ID = device;
            Map<String, String> stats = new HashMap<>();
            if (SampleGate.applySample(stats, config, 3)) {
                kept++;
                assertEquals("3", stats.get(DorreRix.statsRecordKey));
            }
        }
        assertEquals(1, kept);
        assertFalse(SampleGate.applySample(new HashMap<>(), config, 0));
    }
}
