/*
 * Checks that CacheUtils shows the size of the cache directory as unit text and that clearCache
 * empties it.
 */
package app.setting;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {
    @Test
    public void cacheSizeIsShownInUnitsAndClearEmptiesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheUtils.Companion cache = CacheUtils.Companion;
        // Clearing first removes leftovers, so the size counts only the file made here.
        cache.clearCache(context);
        File dir = new File(context.getCacheDir(), "img");
        dir.mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(new File(dir, "a.bin"), "rw")) {
            // A file of 1536 KiB divides by 1024 to 1.5 and is shown as "1.5MB"; after clearing,
            // the size reads "0B".
            f.setLength(1536 * 1024);
        }
        assertEquals("1.5MB", cache.getCacheSizeText(context));
        cache.clearCache(context);
        assertEquals("0B", cache.getCacheSizeText(context));
    }
}
