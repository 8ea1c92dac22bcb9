/*
 * Checks that KvStore keeps values as strings and parses them back on typed reads, falling back to
 * the default when a key is missing or its value does not parse.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class KvStoreTest {
    @Before
    public void start() {
    }

    @Test
    public void valuesAreKeptAsStringsAndParsedBack() {
        KvStore.Companion kv = KvStore.companion;
        assertTrue(kv.getBoolean("kv_missing", true));
        kv.putString("kv_flag", "yes");
        // The stored string "yes" reads as false, not as the default true.
        assertFalse(kv.getBoolean("kv_flag", true));
        kv.putLong("kv_time", 1700000000123L);
        assertEquals(1700000000123L, kv.getLong("kv_time", 0L));
        assertEquals("1700000000123", KvStore.getString("kv_time"));
        kv.putString("kv_time", "12x");
        // The unparseable "12x" makes getLong return the default.
        assertEquals(7L, kv.getLong("kv_time", 7L));
    }
}
