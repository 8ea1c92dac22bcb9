/*
 * Checks, against a local BackendServer, that the active-data attribution request goes to the base
 * URL from the app.base_url property, reaches the submit path with its JSON body unchanged, and
 * reports success.
 */
package app.attr;

import backend.BackendServer;
import h.v.a.a.core.ActiveDataRequest;
import h.v.a.a.core.ResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    @Test
    public void attributionRequestGoesToTheConfiguredServerAndAcceptsItsSuccess() throws Exception {
        BackendServer server = BackendServer.start();
        // Set before the request is built so the request resolves to the local server, and cleared
        // in the finally block so it cannot leak into other tests in the same JVM.
        System.setProperty("app.base_url", server.baseUrl());
        try {
            // what ActiveHandler sends once AttrManager.startTrack runs
            assertTrue(new ActiveDataRequest().send("{\"pub\":\"test\"}", new ResponseCallback(null)));
            // The expected text joins the submit path and the exact JSON body with a space, and
            // only needs to appear somewhere in the recorded requests.
            assertTrue(String.valueOf(server.received).contains("api/attr/active_data/submit {\"pub\":\"test\"}"));
        } finally {
            System.clearProperty("app.base_url");
            server.stop();
        }
    }
}
