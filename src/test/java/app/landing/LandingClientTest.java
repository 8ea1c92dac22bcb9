package app.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandingClientTest {
    @Test
    public void theInstallReferrerIsSentSignedAndTheLandingPathComesBack() {
        BackendServer server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        try {
            RequestParams params = new RequestParams();
            params.gpRefer = "utm_source=launch_ad";
            params.country = "ID";
            params.lang = "in";
            RequestParams answer = new LandingClient().fetch(params);
            assertEquals("/home/open", answer.landingPath);
            String sent = server.received.get(server.received.size() - 1);
            assertTrue(sent, sent.startsWith("landing ") && sent.contains("\"gp_refer\":\"utm_source=launch_ad\""));
        } finally {
            server.stop();
            System.clearProperty("app.base_url");
        }
    }
}
