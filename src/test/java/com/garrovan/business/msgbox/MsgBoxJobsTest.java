/*
 * Drives the message box end to end under Robolectric against a local backend: sign in, open the
 * category home through the router, check the unread badges, then follow the interaction category
 * to its list, one card's link into the web reader, and the notice category to its list. Each step
 * waits for the backend's answer before asserting. setUp must start the host and backend and
 * publish the base URL before any screen opens, and tearDown undoes both.
 */
package com.garrovan.business.msgbox;

import static app.start.Screens.fragment;
import static app.start.Screens.signIn;
import static app.start.Screens.start;
import static app.start.Screens.startNext;
import static app.start.Screens.texts;
import static app.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.router.UrlRouter;
import backend.BackendServer;
import com.garrovan.id.R;
import com.tordania.framework.BaseHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MsgBoxJobsTest {
    private BackendServer server;
    /**
     * Robolectric's application, used as the router's context and as the source of started
     * intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ShadowLog.stream = System.out;
        app.start.Host.start(); // vsync, no Play services, ARouter starts from this test's app
        server = BackendServer.start();
        // Set only after the server is up, because the port is known only then; screens opened
        // later read their base URL from this property.
        System.setProperty("app.base_url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so a later test in the same JVM cannot reach this stopped server.
        System.clearProperty("app.base_url");
    }

    @Test
    public void categoriesShowUnreadCountsAndOpenTheirMessageList() throws Exception {
        // The requests that follow run as this account, whose seeded messages fill the counts and
        // cards checked below.
        signIn(server, "6281234567801");
        UrlRouter.open("/msgbox/home", context, null);
        FragmentActivity home = startNext();
        MsgCategoryVM vm = new ViewModelProvider(home).get(MsgCategoryVM.class);
        vm.refreshUnread(home); // as the home screen does each time it shows
        // Polls until the view model's LiveData holds the interaction count of "1".
        waitFor(() -> "1".equals(vm.getInteractCount().getValue()));
        // Lets posted work on the main looper run, so the binding copies the new counts into the
        // badge views.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        MsgCategoryFragment category = fragment(home, MsgCategoryFragment.class);
        assertEquals("1", category.mBinding.categoryInteract.number.getText().toString());
        assertEquals(View.VISIBLE, category.mBinding.categoryNotice.number.getVisibility());
        // The order category's badge is hidden rather than showing a number.
        assertEquals(View.GONE, category.mBinding.categoryOrder.number.getVisibility());
        assertEquals(Integer.valueOf(2), vm.getUnreadCount().getValue());

        category.mBinding.categoryInteract.performClick();
        ShadowLooper.idleMainLooper();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The list opens in a host activity that names its fragment class in an extra, so the
        // check reads that extra rather than the activity class.
        assertEquals(MsgBoxListFragment.class.getName(), list.getStringExtra(BaseHostActivity.Companion.getFragmentClassKey()));
        // The interaction category asks its list for type 1; the default of 0 would show that no
        // type was passed.
        assertEquals(1, list.getIntExtra("msg_type", 0));

        FragmentActivity messages = start(list);
        RecyclerView recycler = messages.findViewById(R.id.feed_rv);
        waitFor(() -> texts(recycler).contains("Budi commented")); // the interaction card of the seed's comment
        // the seed's reply below it: its card shows the sender, title, the comment and the reply
        waitFor(() -> texts(recycler).contains("Sari|Sari replied to your comment|Which toner is this?|The toner is in the product list|"));

        // the user taps the message: its link opens
        ((app.databinding2.MsgboxItemMainBinding) androidx.databinding.DataBindingUtil.getBinding(
                ((android.view.ViewGroup) recycler.getChildAt(0)).getChildAt(0))).timeText.performClick();
        // The next started activity is the reader that the card's link opened.
        com.garrovan.business.reader.webview.WebReaderFragment page =
                fragment(startNext(), com.garrovan.business.reader.webview.WebReaderFragment.class);
        String loaded = shadowOf(page.getMWebView()).getLastLoadedUrl();
        // Only the prefix is checked, so any query the router adds does not break the test.
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/h5/bridge.html"));

        // The category view is still alive after the earlier screens started, so it can be tapped
        // again.
        category.mBinding.categoryNotice.performClick(); // the notices: their card shows the seed's event
        ShadowLooper.idleMainLooper();
        RecyclerView notices = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).findViewById(R.id.feed_rv);
        waitFor(() -> texts(notices).contains("Cook-off week"));
    }
}
