/*
 * Drives the common feed page end to end under Robolectric against a local BackendServer, whose
 * address reaches the app through the app.base_url system property. Each test opens the page
 * through UrlRouter with an intent link, builds CommonPageActivity from the started intent, and
 * waits on the list's RecyclerView. The tests cover caching in the app database, likes, follows,
 * paging, the product and comment sheets, the author and topic pages, multi-tab pages, the error
 * and empty tips, and a like that waits for login. The server and the property are set up before
 * each test and cleared after it. Account state is set inside each test on the shared
 * AccountManager instance.
 */
package com.tordania.feed.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrovan.business.feed.card.video.VideoCard;
import com.tordania.feed.model.db.AppDatabaseMgr;

import app.card.BaseCardView;
import app.databinding2.FeedItemBinding;
import app.databinding2.ProfileBindingBase;
import app.feed.dao.ContentDaoImpl;
import com.garrovan.business.account.login.AccountActivity;
import app.router.UrlRouter;
import app.start.Host;
import app.start.Screens;
import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The common feed page as a link opens it: its list loads from the backend stand-in, shows cards and is cached in app.db. */
@RunWith(RobolectricTestRunner.class)
public class CommonPageTest {
    /**
     * A new local backend for each test; setUp starts it and tearDown stops it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.wifiAndMedia();
        server = BackendServer.start();
        // The app reads its base url from this property, so each request in the test goes to this
        // server.
        System.setProperty("app.base_url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that a later test does not reach a stopped server.
        System.clearProperty("app.base_url");
    }

    /** Opens the page as a push or JS link does and waits for its first cards. */
    private CommonListFragment openFeedPage(CommonPageActivity[] shown) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The link sets the route /page/common, type 1, channel id 12, the title Feed and the list
        // api. The cache and comment checks rely on openFeedPage always using channel 12.
        UrlRouter.open("intent://feed#Intent;S.router=/page/common;i.type=1;S.chid=12;S.title=Feed;S.api=v1/video/feed;end",
                app, null);
        // The router starts the activity only through the application, so the test takes the
        // recorded intent and builds the activity from it to run its lifecycle.
        Intent intent = shadowOf(app).getNextStartedActivity();
        shown[0] = Robolectric.buildActivity(CommonPageActivity.class, intent).setup().get();
        // For a type 1 link, the activity's first fragment is the list.
        CommonListFragment list = (CommonListFragment) shown[0].getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = list.getFeedListView().getRecyclerView();
        // Waits up to 5000 ms for the first child to be a video card. The result is not checked
        // here, so a timeout shows up as a failed assertion or cast in the caller.
        Host.runUntil(() -> rv.getChildCount() > 0 && rv.getChildAt(0) instanceof VideoCard, 5000);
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
        ContentDaoImpl dao = (ContentDaoImpl) AppDatabaseMgr.Companion.getInstance().contentEntityDao();
        // Each item in the list was stored under channel id 12, the link's chid.
        assertEquals(list.getViewModel().getContentList().size(), dao.findByChId("12").size());

        // like on a card while signed out: the login page opens
        VideoCard card = (VideoCard) rv.getChildAt(0);
        // Set after the page has loaded, so the signed-out state affects only the tap.
        com.tordania.account.core.AccountManager.Companion.getInstance().setLoggedIn(false);
        Host.run(1000); // the user looks before tapping

        ((FeedItemBinding) card.mBinding.videoContainer.binding).percentText.performClick();

        // The like tap starts the account activity instead of liking, and that activity's entry
        // type extra is 3.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("3", login.getStringExtra("entry_type"));
    }

    @Test
    public void signedInLikeAndFollowReachTheServerAndShowOnTheCard() throws Exception {
        app.start.Screens.signIn(server, "6281234567899"); // a new user: likes and follows nobody yet
        // A cached account with user id me and the signed-in flag are set before the page opens,
        // so the cards load in the signed-in state.
        com.tordania.account.core.data.source.local.AccountInfo info = new com.tordania.account.core.data.source.local.AccountInfo();
        info.userId = "me";
        com.tordania.account.core.AccountManager.Companion.getInstance().setCachedAccountInfo(info);
        com.tordania.account.core.AccountManager.Companion.getInstance().setLoggedIn(true);
        CommonListFragment list = openFeedPage(new CommonPageActivity[1]);
        FeedItemBinding card = (FeedItemBinding) ((VideoCard) list.getFeedListView().getRecyclerView().getChildAt(0))
                .mBinding.videoContainer.binding;
        assertEquals("2", card.percentText.getText().toString()); // a1: liked by u2 and u3
        // The divider view is visible while the author is not followed; the follow tap below hides
        // it.
        assertEquals(android.view.View.VISIBLE, card.divider.getVisibility());
        Host.run(1000);

        // Likes and then follows on the first card, a1.
        card.percentText.performClick();
        card.divider.performClick();
        // The like count goes from 2 to 3 once the like lands, and the extra 500 ms gives the
        // follow request time as well.
        Host.runUntil(() -> "3".equals(card.percentText.getText().toString()), 5000);
        Host.run(500);

        assertEquals("3", card.percentText.getText().toString());
        assertEquals(android.view.View.GONE, card.divider.getVisibility());
        // Reads a1's detail straight from the server with a plain client, so the check sees what
        // the server stored rather than what the card shows.
        String detail = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.baseUrl() + "/v1/video/detail?item_id=a1").build()).execute().body().string();
        assertTrue(detail, detail.contains("\"like_status\":1") && detail.contains("\"follow_status\":1"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAfterTheLastCursor() throws Exception {
        app.start.Screens.signIn(server, "6281234567801");
        for (int i = 1; i <= 4; i++) { // Lena posts four more videos: seven articles in the feed
            // Each post is written straight to the server as a 702 item whose ugc data holds one
            // 720x1280 video of 9 seconds.
            new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "/api/v1/ulove/post?action=write_swift")
                    .post(okhttp3.RequestBody.create("{\"title\":\"More " + i + "\",\"item_type\":702,\"extra\":{\"ugc_data\":{\"video\":[{\"url\":\""
                            + server.baseUrl() + "/media/v1.mp4\",\"src_width\":720,\"src_height\":1280,\"duration\":9}]}}}",
                            okhttp3.MediaType.get("application/json"))).build()).execute().close();
        }
        Application app = RuntimeEnvironment.getApplication();
        // Channel 13 with a page size of 5, so the seven articles need two pages.
        UrlRouter.open("intent://feed#Intent;S.router=/page/common;i.type=1;S.chid=13;S.title=Feed;S.api=v1/video/feed;i.page_size=5;end",
                app, null);
        CommonPageActivity activity = Robolectric.buildActivity(CommonPageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        CommonListFragment list = (CommonListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = list.getFeedListView().getRecyclerView();
        Host.runUntil(() -> list.getViewModel().getContentList().size() >= 5, 5000);

        // Exactly five items, because the first page stops at the page size.
        assertEquals(5, list.getViewModel().getContentList().size());
        rv.scrollToPosition(4); // the user swipes to the fifth card
        // Scrolling to the last loaded position starts the next load, and the wait is for six
        // items.
        Host.runUntil(() -> list.getViewModel().getContentList().size() == 6, 5000);

        // the second page starts after the first page's last item (a3 has no video, so no card)
        assertEquals("a1", list.getViewModel().getContentList().get(4).id);
        // a1 and a2 follow the first page, so the request went on from its last item instead of
        // starting over.
        assertEquals("a2", list.getViewModel().getContentList().get(5).id);
        Host.runUntil(() -> rv.getAdapter().getItemCount() == 7, 2000); // the list shows the new page a frame later
        assertEquals(7, rv.getAdapter().getItemCount()); // six cards and the footer
    }

    @Test
    public void productButtonOpensTheArticlesProductSheetAndBuyOpensTheProductsLink() throws Exception {
        CommonPageActivity[] shown = new CommonPageActivity[1];
        CommonListFragment list = openFeedPage(shown);
        FeedItemBinding card = (FeedItemBinding) ((VideoCard) list.getFeedListView().getRecyclerView().getChildAt(0))
                .mBinding.videoContainer.binding;
        Host.run(1000);

        card.speedText.performClick(); // a1 sells the wok
        // Looks the product sheet up by its fragment tag for up to 2000 ms.
        Host.runUntil(() -> shown[0].getSupportFragmentManager().findFragmentByTag("VideoProductDialogFragment") != null, 2000);
        androidx.fragment.app.Fragment sheet = shown[0].getSupportFragmentManager().findFragmentByTag("VideoProductDialogFragment");
        // Waits for the wok's title, which shows once the sheet has loaded a1's products.
        app.start.Screens.waitForText(sheet.getView(), "Steel wok 32 cm");
        // Host.crashes must still be empty after the sheet has loaded.
        assertTrue(Host.crashes.isEmpty());

        Host.run(1000);
        ((RecyclerView) sheet.getView().findViewById(com.garrovan.id.R.id.recyclerview)).getChildAt(0).performClick(); // buy
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The url must lead to the bridge page for product p1 and carry a reco_tm parameter whose
        // value is not checked; the url itself is the failure message.
        assertTrue(shop.getStringExtra("url"), shop.getStringExtra("url").startsWith(server.baseUrl() + "/h5/bridge.html?product=p1&reco_tm="));
    }

    @Test
    public void cardsAvatarAndTopicOpenTheAuthorAndTopicPages() throws Exception {
        FeedItemBinding card = (FeedItemBinding) ((VideoCard) openFeedPage(new CommonPageActivity[1]).getFeedListView()
                .getRecyclerView().getChildAt(0)).mBinding.videoContainer.binding;
        // Pauses for a second before tapping, as the other card tests do.
        Host.run(1000);

        card.avatar.performClick();
        // peekNextStartedActivity leaves the intent in place, so Screens.startNext can take it and
        // start the author page.
        Host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 2000);
        // The avatar opens the page of u1, a1's author.
        assertEquals("u1", Screens.startNext().getIntent().getStringExtra("user_id"));
        card.cancelButton.performClick(); // the topic label: a1 is in "Street food"
        Host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 2000);
        // Finds the topic screen's fragment inside the started activity.
        com.garrovan.business.topic.TopicFragment topic = Screens.fragment(Screens.startNext(), com.garrovan.business.topic.TopicFragment.class);
        // The tid argument t1 is the topic a1 belongs to.
        assertEquals("t1", topic.getArguments().getString("tid"));
    }

    @Test
    public void commentButtonOpensTheCommentsSheet() throws Exception {
        CommonPageActivity[] shown = new CommonPageActivity[1];
        CommonListFragment list = openFeedPage(shown);
        FeedItemBinding card = (FeedItemBinding) ((VideoCard) list.getFeedListView().getRecyclerView().getChildAt(0))
                .mBinding.videoContainer.binding;
        Host.run(1000);

        // On this card, subtitleText acts as the comment button.
        card.subtitleText.performClick();
        Host.run(500);
        com.garrovan.business.reader.webview.WebViewDialogFragment sheet = (com.garrovan.business.reader.webview.WebViewDialogFragment)
                shown[0].getSupportFragmentManager().findFragmentByTag("WebViewDialogFragment");
        // The comments url carries a1's id, the comments panel, entry type 2, and a source that
        // ends in the link's channel id 12.
        assertEquals(server.baseUrl() + "/h5/bridge.html?item_id=a1&panel=comments&entry_type=2&source=page_vseek_12",
                sheet.getArguments().getString("url"));
        assertTrue(Host.crashes.isEmpty());
    }

    @Test
    public void multiTabPageShowsTheChannelsCategoriesAsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Type 4 with channel home and no api makes the activity show a category page of tabs
        // instead of a single list.
        UrlRouter.open("intent://c#Intent;S.router=/page/common;i.type=4;S.chid=home;S.title=Discover;end", app, null);
        CommonPageActivity activity = Robolectric.buildActivity(CommonPageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        CommonCategoryFragment page = (CommonCategoryFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Waits until both categories from the server have become tabs.
        Host.runUntil(() -> page.tab.getTabCount() == 2, 5000);

        assertEquals("For you", page.tab.getTabAt(0).getText().toString());
        assertEquals("Topics", page.tab.getTabAt(1).getText().toString());
        // The first tab's list fragment gets the feed api as its api argument.
        assertEquals("v1/video/feed", page.tabs.get(0).fragment.getArguments().getString("api"));

        page.tab.getTabAt(1).select(); // the Topics tab: two cards to a row, each title as wide as most of its card
        RecyclerView rv = ((CommonListFragment) page.tabs.get(1).fragment).getFeedListView().getRecyclerView();
        Host.runUntil(() -> rv.getChildCount() == 2, 5000);
        com.garrovan.business.feed.card.topic.TopicCard card = (com.garrovan.business.feed.card.topic.TopicCard) rv.getChildAt(0);
        // The card must be narrower than the list and its title wider than two thirds of the card;
        // a 300 px card, for example, needs a title over 200 px.
        assertTrue(card.getWidth() < rv.getWidth() && card.mBinding.titleText.getWidth() * 3 > card.getWidth() * 2);
    }

    @Test
    public void aFailedLoadShowsTheErrorTipsAndRetryLoadsTheList() throws Exception {
        // Starting and then stopping a server gives an address where nothing listens, so each
        // request fails to connect.
        BackendServer down = BackendServer.start();
        down.stop();
        System.setProperty("app.base_url", down.baseUrl()); // the server can't be reached
        Application app = RuntimeEnvironment.getApplication();
        UrlRouter.open("intent://feed#Intent;S.router=/page/common;i.type=1;S.chid=14;S.title=Feed;S.api=v1/video/feed;end", app, null);
        CommonPageActivity activity = Robolectric.buildActivity(CommonPageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        CommonListFragment list = (CommonListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The list shows the connection error text instead of cards.
        Screens.waitForText(list.getView(), "Cannot connect to the server");

        System.setProperty("app.base_url", server.baseUrl()); // the server is back; the user taps Retry
        // The retry button is part of the error tips, and tapping it requests the list again from
        // the live server.
        activity.findViewById(com.garrovan.id.R.id.btn_retry).performClick();
        RecyclerView rv = list.getFeedListView().getRecyclerView();
        Host.runUntil(() -> rv.getChildCount() > 0 && rv.getChildAt(0) instanceof VideoCard, 5000);
        assertTrue(rv.getChildAt(0) instanceof VideoCard);
        // The error text is gone once the cards show.
        assertFalse(Screens.texts(list.getView()).contains("Cannot connect to the server"));
    }

    @Test
    public void anEmptyListShowsTheEmptyTips() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The likes list of user id nobody has no items, so the page shows the empty text.
        UrlRouter.open("intent://feed#Intent;S.router=/page/common;i.type=1;S.chid=15;S.title=Likes;S.api=v1/video/likeList?target_user_id=nobody;end", app, null);
        CommonPageActivity activity = Robolectric.buildActivity(CommonPageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.waitForText(activity.getSupportFragmentManager().getFragments().get(0).getView(), "Nothing here yet");
    }

    @Test
    public void topicListShowsTopicCardsAndATapOpensTheTopic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UrlRouter.open("intent://c#Intent;S.router=/page/common;i.type=1;S.chid=2;S.title=Topics;S.api=v1/video/topicList;end", app, null);
        CommonPageActivity activity = Robolectric.buildActivity(CommonPageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView rv = ((CommonListFragment) activity.getSupportFragmentManager().getFragments().get(0)).getFeedListView().getRecyclerView();
        // The topic list for channel 2 shows two topic cards.
        Host.runUntil(() -> rv.getChildCount() == 2, 5000);
        assertTrue(rv.getChildAt(0) instanceof com.garrovan.business.feed.card.topic.TopicCard);
        Screens.waitForText(rv.getChildAt(0), "Street food");
        Host.run(1000);

        // A tap anywhere on the topic card opens that topic's page.
        rv.getChildAt(0).performClick();
        com.garrovan.business.topic.TopicFragment topic = Screens.fragment(Screens.startNext(),
                com.garrovan.business.topic.TopicFragment.class);
        assertEquals("t1", topic.getArguments().getString("tid"));
    }

    @Test
    public void authorsPostCardFollowsALikeOnAnotherScreenAndOpensTheVideo() throws Exception {
        // Signs in as the same new user as the like test and caches the account me, so both the
        // feed card and the author page see a signed-in user.
        Screens.signIn(server, "6281234567899");
        com.tordania.account.core.data.source.local.AccountInfo info = new com.tordania.account.core.data.source.local.AccountInfo();
        info.userId = "me";
        com.tordania.account.core.AccountManager.Companion.getInstance().setCachedAccountInfo(info);
        com.tordania.account.core.AccountManager.Companion.getInstance().setLoggedIn(true);
        Application app = RuntimeEnvironment.getApplication();
        android.view.View post = authorsPostCard(); // a1, liked by u2 and u3
        // The like count 2, bounded by the | separators, must appear among the card's texts, so 12
        // or 20 would not match; the texts are the failure message.
        assertTrue(Screens.texts(post), Screens.texts(post).contains("|2|"));

        FeedItemBinding card = (FeedItemBinding) ((VideoCard) openFeedPage(new CommonPageActivity[1]).getFeedListView()
                .getRecyclerView().getChildAt(0)).mBinding.videoContainer.binding;
        Host.run(1000);
        card.percentText.performClick(); // the user likes a1 on the feed page
        // The author page stays open behind the feed page, and its post card changes to 3 without
        // being reopened.
        Screens.waitForText(post, "|3|");

        Host.run(1000);
        ((ProfileBindingBase) androidx.databinding.DataBindingUtil.getBinding(((ViewGroup) post).getChildAt(0)))
                .coverImage.performClick(); // a1 sells one product: the single-product post card
        Intent video = shadowOf(app).getNextStartedActivity();
        // The started video screen gets the whole article as a serializable extra, and that
        // article is a1.
        assertEquals("a1", ((com.garrovan.model.entity.Article) video.getSerializableExtra("article")).id);
    }

    @Test
    public void aSignedOutLikeOnAPostCardWaitsForTheLoginThenLikes() throws Exception {
        com.tordania.account.core.data.source.local.AccountInfo info = new com.tordania.account.core.data.source.local.AccountInfo();
        info.userId = "me";
        com.tordania.account.core.AccountManager manager = com.tordania.account.core.AccountManager.Companion.getInstance();
        manager.setCachedAccountInfo(info);
        // Signed out with a cached account, so the like on the post card has to go through login.
        manager.setLoggedIn(false);
        Application app = RuntimeEnvironment.getApplication();
        android.view.View post = authorsPostCard();
        Host.run(1000);

        ((ProfileBindingBase) androidx.databinding.DataBindingUtil.getBinding(((ViewGroup) post).getChildAt(0)))
                .actionBinding.secondaryText.performClick(); // like, signed out
        // Waits for the login activity, then takes its intent; the entry type here is 6, where a
        // feed card gives 3.
        Host.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 2000);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("6", login.getStringExtra("entry_type"));

        // After signing in on the server, status 1 is set on the cached info and passed to
        // updateAccountStatus. The like tapped while signed out then goes through, and the count
        // becomes 3.
        Screens.signIn(server, "6281234567899"); // the user signs in on the login page
        info.status = 1;
        manager.updateAccountStatus(1, info);
        Screens.waitForText(post, "|3|");
    }

    /** The post card that shows a1's product. */
    /** u1's author page, opened as a card's avatar does, once its post shows; returns the post card. */
    private static android.view.View authorsPostCard() throws Exception {
        // The user id goes in a bundle rather than in the route string.
        Bundle args = new Bundle();
        args.putString("user_id", "u1");
        UrlRouter.open("/profile/author", RuntimeEnvironment.getApplication(), args);
        android.app.Activity author = Screens.startNext();
        // The post card exists only once the wok's title shows on the author page.
        Screens.waitForText(author.getWindow().getDecorView(), "Steel wok 32 cm");
        return postCard(author.getWindow().getDecorView());
    }

    /**
     * Searches the view tree depth first and returns the first BaseCardView whose texts contain
     * the wok's title, or null when none does.
     */
    private static android.view.View postCard(android.view.View view) {
        if (view instanceof BaseCardView && Screens.texts(view).contains("Steel wok 32 cm")) {
            return view;
        }
        // Because the instanceof check is in the loop condition, a plain view skips the loop and
        // returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.view.View found = postCard(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
