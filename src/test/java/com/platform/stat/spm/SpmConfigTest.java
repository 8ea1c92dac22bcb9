/*
 * Checks three SpmConfig helpers on fixed inputs: building an id from a page and a module, zeroing
 * the last two parts in spmCnt, and replacing the third part in updateSpm.
 */
package com.platform.stat.spm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpmConfigTest {
    @Test
    public void spmIdsAreBuiltFromPageModuleAndPosition() {
        assertEquals("yoli.home.feed.0", SpmConfig.buildSpm("page_vseek_home", "feed"));
        assertEquals("yoli.msg.0.0", SpmConfig.spmCnt("yoli.msg.list.3"));
        assertEquals("yoli.topic.share.2", SpmConfig.updateSpm("yoli.topic.card.2", "share"));
    }
}
