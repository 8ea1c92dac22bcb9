package com.tordania.feed.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.garrovan.business.feed.card.video.VideoCard;
import com.tordania.feed.model.db.AppDatabaseMgr;

import app.databinding2.FeedItemBinding;
import app.feed.dao.ContentDaoImpl;
import com.garrovan.business.account.login.AccountActivity;
import com.alibaba.android.arouter.launcher.ARouter;

import app.router.UrlRouter;
import backend.BackendServer;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** The common feed page as a link opens it: its list loads from the backend stand-in, shows cards and is cached in app.db. */
@RunWith(RobolectricTestRunner.class)
public class CommonPageTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        com.uc.sdk.ulog.LogInternal.setLogImp(null);
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.base_url");
        // ARouter keeps its first context across the tests' applications: let the next application init it again
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Opens the page as a push or JS link does and waits for its first cards. */
    private CommonListFragment openFeedPage(CommonPageActivity[] shown) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UrlRouter.open("intent://feed#Intent;S.router=/page/common;i.type=1;S.chid=12;S.title=Feed;S.api=v1/video/feed;end",
                app, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        shown[0] = Robolectric.buildActivity(CommonPageActivity.class, intent).setup().get();
        CommonListFragment list = (CommonListFragment) shown[0].getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = list.getFeedListView().getRecyclerView();
        waitFor(() -> rv.getChildCount() > 0 && rv.getChildAt(0) instanceof VideoCard);
        return list;
    }

    @Test
    public void linkOpensListWithCardsCachedAndLikeAsksLogin() throws Exception {
        CommonPageActivity[] shown = new CommonPageActivity[1];
        CommonListFragment list = openFeedPage(shown);
        CommonPageActivity activity = shown[0];
        RecyclerView rv = list.getFeedListView().getRecyclerView();

        assertEquals("Feed", activity.binding.tvTitle.getText().toString());
        assertTrue(list.getViewModel().getContentList().size() >= 1);
        assertTrue(rv.getChildAt(0) instanceof VideoCard);
        ContentDaoImpl dao = (ContentDaoImpl) AppDatabaseMgr.Companion.getInstance().draftDao();
        assertEquals(list.getViewModel().getContentList().size(), dao.findByChId("12").size());

        // like on a card while signed out: the login page opens
        VideoCard card = (VideoCard) rv.getChildAt(0);
        com.tordania.account.core.AccountManager.Companion.getInstance().setLoggedIn(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the user looks before tapping

        ((FeedItemBinding) card.mBinding.videoContainer.binding).percentText.performClick();

        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("3", login.getStringExtra("entry_type"));
    }
}
