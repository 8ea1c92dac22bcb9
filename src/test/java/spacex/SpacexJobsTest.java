/*
 * Runs the app in one Robolectric process against a loopback BackendServer. setUp starts Host and
 * the server and sets app.base_url to the server's url before Host.oneProcess runs. tearDown stops
 * the server, clears the property and fails if Host recorded any crash. The test lets the
 * launcher's startup fill the experiment scenarios, opens a seed page through UrlRouter and calls
 * the reader's JavaScript bridge.
 */
package spacex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garrovan.business.reader.webview.WebReaderFragment;
import com.garrovan.business.start.launcher.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.jsbridge.api.JsBridgeService;
import app.router.UrlRouter;
import app.start.Host;
import app.start.Screens;
import backend.BackendServer;
import spacex.service.ExperimentConfigService;

@RunWith(RobolectricTestRunner.class)
public class SpacexJobsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Host.start();
        server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        android.app.Application app = RuntimeEnvironment.getApplication();
        Host.oneProcess(app);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.base_url");
        // The failure message lists the recorded crashes.
        assertTrue(Host.crashes.toString(), Host.crashes.isEmpty());
    }

    /** P09-18, P02-3: the launcher's ABTest task syncs the experiments; a page asks the bridge for its scene's. */
    @Test
    public void startupSyncsExperimentsAndThePageGetsItsScenesParams() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Polls until the launcher has loaded its project and the experiment manager holds at
        // least one scenario.
        Screens.waitFor(() -> launcher.projectLoaded
                && !ExperimentConfigService.getInstance().manager.scenarios.isEmpty());
        // Takes every activity the launcher has started so far off the queue, so the queue is
        // empty when the router starts the reader.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // home and the permission request, which the launcher asked for
        }
        assertTrue(UrlRouter.open(server.baseUrl() + "/h5/bridge.html", RuntimeEnvironment.getApplication(), null));
        WebReaderFragment reader = Screens.fragment(Screens.startNext(), WebReaderFragment.class);
        JsBridgeService bridge = (JsBridgeService) shadowOf(reader.getMWebView()).getJavascriptInterface("JSBridgeService");
        bridge.invoke("biz", "getExpsParamForSceneId", "{\"sceneId\":\"home_feed\"}", "onAnswer");
        // Runs main-looper work queued within the next 100 ms, so work posted by the bridge call
        // can run before the last evaluated script is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        String answer = shadowOf(reader.getMWebView()).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"success\":true") && answer.contains("\"expsParam\":\"{101") && answer.contains("home_feed}"));
    }
}
