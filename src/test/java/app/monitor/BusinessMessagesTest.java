/*
 * Checks that the sender's startup message reaches the analytics tracker only once until a
 * shutdown, after which a new startup is sent again.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.analytics.core.model.LogField;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.host.HostStateHolder;

@RunWith(RobolectricTestRunner.class)
public class BusinessMessagesTest {
    @Test
    public void startupRunsOnceUntilShutdown() {
        BusinessMessages.BusinessMessageSender sender = BusinessMessages.companion;
        // Hits are counted from this baseline, so any the shared tracker already holds do not
        // affect the result.
        int before = startupHits();
        sender.sendStartupMessage();
        // This repeated call must add no second hit.
        sender.sendStartupMessage();
        assertTrue(HostStateHolder.store.isActive());
        assertEquals(before + 1, startupHits());
        sender.sendShutdownMessage();
        assertFalse(sender.isEnabled());
        sender.sendStartupMessage();
        assertEquals(before + 2, startupHits());
    }

    private static int startupHits() {
        int n = 0;
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            // A hit counts only when its event id is 1012 and its ev_ct is application.
            n += "1012".equals(hit.get(LogField.EVENTID.toString())) && "application".equals(hit.get("ev_ct")) ? 1 : 0;
        }
        return n;
    }
}
