/*
 * Checks UrlRouter against the app's route table in one Robolectric application. Each route is
 * opened with an item_id extra, and the intent it starts is inspected. A fragment route is
 * identified by the BaseHostActivity.fragmentTag extra, and an activity route by the component's
 * class. The second test covers http(s) URLs, which open a web reader fragment, and intent URLs
 * whose router extra names a route and whose other S. extras are passed on. It also checks that
 * the other schemes tested, and the empty string, make open return false.
 */
package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tordania.framework.BaseHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** P02-21: every route of the app opens its screen; a web url opens the reader. */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {
    private static final String B = "com.garrovan.business.";

    @Test
    public void eachRouteOpensItsScreen() {
        // A LinkedHashMap keeps insertion order, so routes are checked and fail in table order; B
        // is the shared package prefix.
        Map<String, String> routes = new LinkedHashMap<>();
        routes.put("/home/open", B + "home.HomeActivity");
        routes.put("/account/login/main", B + "account.login.AccountActivity");
        routes.put("/profile/author", B + "account.profile.ProfileAuthorActivity");
        routes.put("/profile/me/edit", B + "account.edit.ProfileEditFragment");
        routes.put("/profile/relationship", B + "account.interaction.FollowAndFansListFragment");
        routes.put("/profile/draft", B + "account.draft.DraftFragment");
        routes.put("/profile/mycoupon", B + "coupon.MyCouponListFragment");
        routes.put("/msgbox/home", B + "msgbox.MsgCategoryFragment");
        routes.put("/msgbox/list", B + "msgbox.MsgBoxListFragment");
        routes.put("/topic/home", B + "topic.TopicFragment");
        routes.put("/reader/open", B + "reader.webview.WebReaderFragment");
        routes.put("/reader/third/open", B + "reader.webview.WebReaderFragmentForOthers");
        routes.put("/imagereader/open", B + "imagereader.ImageReaderActivity");
        routes.put("/videoreader/open", B + "video.FullScreenVideoFragment");
        routes.put("/ugc/video/record", B + "ugc.record.VideoRecordActivity");
        routes.put("/ugc/video/edit", B + "ugc.edit.VideoEditActivity");
        routes.put("/ugc/video/cover", B + "ugc.cover.VideoCoverActivity");
        routes.put("/ugc/publish/content", B + "ugc.publish.PublishContentActivity");
        routes.put("/search/user", B + "search.SearchUserActivity");
        routes.put("/search/product/add", B + "search.SearchAddProductActivity");
        routes.put("/setting/home", B + "setting.SettingActivity");
        routes.put("/setting/about", B + "setting.AboutUsFragment");
        routes.put("/setting/contact", B + "contact.FragmentContactUs");
        routes.put("/debug/home", B + "debug.DebugFragment");
        // The only expected class outside the B package.
        routes.put("/page/common", "com.tordania.feed.common.CommonPageActivity");
        Application app = RuntimeEnvironment.getApplication();
        for (Map.Entry<String, String> route : routes.entrySet()) {
            Bundle extras = new Bundle();
            extras.putString("item_id", "a1");
            assertTrue(route.getKey(), UrlRouter.open(route.getKey(), app, extras));
            Intent started = shadowOf(app).getNextStartedActivity();
            String fragment = started.getStringExtra(BaseHostActivity.fragmentTag);
            // If the intent has a fragment tag, the route opened a fragment in a host activity and
            // that name is compared; otherwise the started activity's class is compared. The route
            // string is the failure message.
            assertEquals(route.getKey(), route.getValue(), fragment != null ? fragment : started.getComponent().getClassName());
            // Every route must pass the caller's extras through, which is checked here with
            // item_id "a1".
            assertEquals(route.getKey(), "a1", started.getStringExtra("item_id"));
        }
    }

    /** An http(s) url opens the reader with the url (third-party and immersive as asked); other schemes open nothing. */
    @Test
    public void webUrlsOpenTheReader() {
        Application app = RuntimeEnvironment.getApplication();
        // With both flags true, the reader is WebReaderFragmentForOthers, it gets the URL, and it
        // gets ims set to "1".
        assertTrue(UrlRouter.open("https://example.com/a?b=1", app, true, true, null));
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(B + "reader.webview.WebReaderFragmentForOthers", reader.getStringExtra(BaseHostActivity.fragmentTag));
        assertEquals("https://example.com/a?b=1", reader.getStringExtra("url"));
        assertEquals("1", reader.getStringExtra("ims"));
        // route with only a URL opens the plain WebReaderFragment for an http address.
        assertTrue(UrlRouter.route("http://example.com/"));
        assertEquals(B + "reader.webview.WebReaderFragment",
                shadowOf(app).getNextStartedActivity().getStringExtra(BaseHostActivity.fragmentTag));
        // S.query=cake becomes the string extra "query" on the started search activity.
        assertTrue(UrlRouter.open("intent://x#Intent;S.router=/search/user;S.query=cake;end", app, null));
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(B + "search.SearchUserActivity", search.getComponent().getClassName());
        assertEquals("cake", search.getStringExtra("query"));
        // A market URL and the empty string both open nothing and return false.
        assertFalse(UrlRouter.open("market://details?id=x", app, null));
        assertFalse(UrlRouter.open("", app, null));
    }
}
