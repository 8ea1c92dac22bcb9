package app.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.attr.tracking.AttrManager;
import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LandingClientTest {
    /** P09-17: the first launch's attribution answer sends the install referrer, signed, for the landing path, which opens. */
    @Test
    public void theAttributedInstallAsksForItsLandingPageAndOpensIt() throws Exception {
        app.start.Host.start();
        BackendServer server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        try {
            AttrManager.Holder.INSTANCE.dataStore.data.pubInfo.gpAttrInfo = "utm_source=launch_ad"; // what the referrer stored
            // the attribution request the app sends on its first launch, answered by the server
            AttrManager.Holder.INSTANCE.dataStore.stateHolder.getConfigHandler().activate(2, 0);
            assertTrue(server.received.toString(), server.received.stream()
                    .anyMatch(sent -> sent.startsWith("landing ") && sent.contains("\"gp_refer\":\"utm_source=launch_ad\"")));
            app.start.Host.run(200);
            assertEquals("com.garrovan.business.home.HomeActivity", // the seed's landing_path /home/open
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AttrManager.Holder.INSTANCE.dataStore.data.pubInfo.gpAttrInfo = ""; // as it was: no referrer
            server.stop();
            System.clearProperty("app.base_url");
        }
    }
}
