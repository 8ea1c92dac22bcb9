package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KvStoreTest {
    @Test
    public void valuesAreKeptAsStringsAndParsedBack() {
        KvStore.Companion kv = KvStore.companion;
        assertTrue(kv.getBoolean("missing", true));
        assertEquals("", kv.getString("missing"));
        kv.putInt("count", 42);
        assertEquals(42L, kv.getLong("count", -1L));
        kv.putString("flag", "yes");
        assertFalse(kv.getBoolean("flag", true));
        kv.putString("count", "x");
        assertEquals(-1L, kv.getLong("count", -1L));
    }
}
