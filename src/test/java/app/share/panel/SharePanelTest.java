/*
 * Robolectric tests of the share flow, checked through the intents it starts and the script the
 * page hears. A feed card's share tap logs a hit and opens a panel of the apps that resolve a
 * send; clicking a row starts that app or copies the link. A test share fragment shares an image.
 * The web reader's bridge call "biz.share" goes to an app's dialog or downloads a media file
 * first, and its result reaches the page as script. The helpers below open the reader, call the
 * bridge, read what the page last heard, wait for a result-coded start and click a panel row by
 * package. The backend tests set the system property app.base_url and clear it in finally.
 */
package app.share.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.ComponentName;
import android.os.Bundle;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.garrovan.business.debug.TestShareFragment;
import com.garrovan.model.entity.Article;
import com.garrovan.model.entity.ShareInfo;
import com.uc.base.share.bean.QueryShareItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.jsbridge.api.JsBridgeService;
import app.router.UrlRouter;
import app.share.media.MediaDownloadDialog;
import app.start.Screens;
import backend.BackendServer;
import com.garrovan.business.reader.webview.WebReaderFragment;


import app.feed.article.ArticleCardViewModel;
import app.start.Host;
import app.guide.HomeViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.start.Screens.fragment;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {
    @Test
    public void cardShareShowsTheAppsThatTakeTextAndSharesOrCopiesTheLink() throws Exception {
        Host.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // one app on the device answers a text share
        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.ContactPicker";
        whatsapp.activityInfo.applicationInfo = new ApplicationInfo();
        whatsapp.activityInfo.applicationInfo.packageName = "com.whatsapp";
        whatsapp.nonLocalizedLabel = "WhatsApp";
        // The app is registered for a plain-text send aimed at its package, so the panel's query
        // can list it as a share target.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp"), whatsapp);

        Article article = new Article();
        // The URL given here is what both the app share and the copied link are later checked to
        // contain.
        article.setShare_info(new ShareInfo("A video", null, "http://v.example/1", "Watch this"));
        ArticleCardViewModel card = new ArticleCardViewModel();
        card.bind(article, new HomeViewModel());
        card.onShareClick(new View(activity));
        // the tap is tracked: a control hit "share" goes through Analytics to the UT tracker (P14-1)
        java.util.List<java.util.Map<String, String>> hits = com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().getSentHits();
        // Only the newest hit is checked, so hits logged earlier in the run do not matter.
        assertEquals("2101", hits.get(hits.size() - 1).get("EVENTID"));
        assertTrue(hits.get(hits.size() - 1).get("ARG1").endsWith("share"));
        // The panel shows after the tap rather than during it, so the test waits up to 5000 ms for
        // a dialog to appear.
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));

        Dialog panel = ShadowDialog.getLatestDialog();
        // The row is found by the package name in its QueryShareItem tag, not by its label; false
        // means the panel built no row for that app.
        assertTrue(click(panel.getWindow().getDecorView(), "com.whatsapp"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The panel may wrap the send in a chooser, so the inner intent is unwrapped and the same
        // checks pass either way.
        if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
            sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The target may be named as a package or as an explicit component, and either one must be
        // the chosen app.
        assertEquals("com.whatsapp", sent.getPackage() != null ? sent.getPackage() : sent.getComponent().getPackageName());
        assertEquals(true, sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://v.example/1"));

        card.onShareClick(new View(activity));
        // Waiting for a dialog other than the first panel makes the copy click land in the panel
        // this tap opened.
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != panel, 5000));
        // The copy entry is matched the same way as an app row, so its tag carries "CopyLink" as
        // its package name.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "CopyLink"));
        Host.run(500);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(true, String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()).contains("http://v.example/1"));
    }

    @Test
    public void testSharePageSharesItsAssetImageToTheAppsThatTakeImages() throws Exception {
        Host.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Share";
        gallery.activityInfo.applicationInfo = new ApplicationInfo();
        gallery.activityInfo.applicationInfo.packageName = "com.example.gallery";
        gallery.nonLocalizedLabel = "Gallery";
        // This app is registered for image sends with no package set.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), gallery);

        // commitNow attaches the fragment at once, and nothing else in the test opens the panel.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TestShareFragment()).commitNow();
        // The click is retried inside the wait, so the wait also covers rows that show up after
        // the dialog does; it ends once a gallery row was clicked.
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "com.example.gallery"), 5000));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
            sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // A stream extra shows that the image itself was sent, not only text.
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void pageSharesToFacebookThroughItsFeedDialogAndHearsItsResult() throws Exception {
        Host.start();
        BackendServer server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        try {
            FragmentActivity reader = openReader(server);
            String share = "{\"type\":10,\"platform\":\"com.facebook.katana\",\"data\":{\"title\":\"A video\","
                    + "\"url\":\"http://v.example/1\",\"text\":\"Watch this\"},\"events\":{\"onSuccess\":\"shared\",\"onFail\":\"failed\"}}";
            // no Facebook app on the device: its dialog can't start and the page hears its failure
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            // With activity checks on, starting an intent that nothing resolves throws, so the
            // share fails; the returned script must name the onFail event.
            assertTrue(callFromPage(reader, "biz", "share", share).contains("'failed'"));

            // with the Facebook app installed the share goes to its feed dialog, whose result reaches the page
            ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
            // The platform activity gets a filter for this action with the default category, so an
            // implicit intent for that action resolves to it.
            IntentFilter platform = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
            platform.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(reader.getPackageManager()).addActivityIfNotPresent(facebook);
            shadowOf(reader.getPackageManager()).addIntentFilterForActivity(facebook, platform);
            callFromPage(reader, "biz", "share", share);
            // startedFor takes the start with request code 59999, and its extras must carry the
            // feed-dialog action and the shared link.
            Intent sent = startedFor(reader, 59999);
            assertEquals("com.facebook.platform.action.request.FEED_DIALOG", sent.getStringExtra("com.facebook.platform.protocol.PROTOCOL_ACTION"));
            assertEquals("http://v.example/1", sent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getString("LINK"));
            // The reply copies the request's bridge arguments so the app can match it to its
            // pending call; completionGesture "post" is what the page must hear as onSuccess.
            Bundle results = new Bundle();
            results.putString("completionGesture", "post");
            shadowOf(reader).receiveResult(sent, Activity.RESULT_OK, new Intent()
                    .putExtra("com.facebook.platform.protocol.PROTOCOL_VERSION", 20140701)
                    .putExtra("com.facebook.platform.protocol.BRIDGE_ARGS", sent.getBundleExtra("com.facebook.platform.protocol.BRIDGE_ARGS"))
                    .putExtra("com.facebook.platform.protocol.RESULT_ARGS", results));
            assertTrue(pageHears(reader).contains("'shared'"));
        } finally {
            // Activity checks are turned off again whether or not the assertions passed.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
            System.clearProperty("app.base_url");
            server.stop();
        }
    }

    @Test
    public void pageShareOfAMediaFileDownloadsItWithProgressAndSharesTheFile() throws Exception {
        Host.start();
        BackendServer server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        try {
            // a process of its own: FileProvider's per-process cache of its roots starts empty (one JVM runs every test)
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            FragmentActivity reader = openReader(server);
            callFromPage(reader, "biz", "share", "{\"type\":10,\"platform\":\"com.example.gallery\",\"data\":{\"title\":\"A poster\","
                    + "\"shareType\":\"image/*\",\"streamUrl\":\"" + server.baseUrl() + "/media/poster.png\"}}");
            Intent sent = startedFor(reader, 59998);
            // The progress dialog is taken as the last dialog shown; the cast fails if another
            // dialog was shown after it.
            MediaDownloadDialog progress = (MediaDownloadDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
            // It must have reached 100% and been dismissed before the send was checked.
            assertEquals("100%", progress.progressText.getText().toString());
            assertTrue(!progress.isShowing());
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.example.gallery", sent.getPackage());
            // The download is named after the URL's last path segment in the external cache dir,
            // and the intent's "file" extra gives that same absolute path.
            File file = new File(reader.getExternalCacheDir(), "poster.png");
            assertTrue(file.length() > 0);
            assertEquals(file.getAbsolutePath(), sent.getStringExtra("file"));
            assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        } finally {
            System.clearProperty("app.base_url");
            server.stop();
        }
    }

    /** A poster shared again after it changed: the new download replaces the old, longer copy in the cache. */
    @Test
    public void pageShareOfAMediaFileReplacesAnOlderLongerCopy() throws Exception {
        Host.start();
        BackendServer server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        // The field is looked up before try so that finally can clear the cache too.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        try {
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            FragmentActivity reader = openReader(server);
            byte[] poster;
            // The served bytes are read directly so the cached copy can be compared with them.
            try (java.io.InputStream in = new java.net.URL(server.baseUrl() + "/media/poster.png").openStream()) {
                poster = in.readAllBytes();
            }
            File file = new File(reader.getExternalCacheDir(), "poster.png");
            // For example, a 1000-byte poster over this 5096-byte file would leave 4096 trailing
            // zeros if the download wrote without truncating, and the comparison below would fail.
            java.nio.file.Files.write(file.toPath(), new byte[poster.length + 4096]); // the copy an earlier share left
            callFromPage(reader, "biz", "share", "{\"type\":10,\"platform\":\"com.example.gallery\",\"data\":{\"title\":\"A poster\","
                    + "\"shareType\":\"image/*\",\"streamUrl\":\"" + server.baseUrl() + "/media/poster.png\"}}");
            startedFor(reader, 59998);
            org.junit.Assert.assertArrayEquals(poster, java.nio.file.Files.readAllBytes(file.toPath()));
        } finally {
            ((java.util.Map<?, ?>) roots.get(null)).clear(); // the next test's process starts with none
            System.clearProperty("app.base_url");
            server.stop();
        }
    }

    /** The web reader on the app's own page, as a message card's link opens it. */
    private static FragmentActivity openReader(BackendServer server) throws Exception {
        // UrlRouter.open must accept the URL, and Screens.startNext returns the activity that the
        // route started.
        assertTrue(UrlRouter.open(server.baseUrl() + "/h5/bridge.html", RuntimeEnvironment.getApplication(), null));
        return Screens.startNext();
    }

    /** Calls the bridge as the page's script does, with no answer asked; returns what the page hears. */
    private static String callFromPage(FragmentActivity reader, String nameSpace, String method, String args) {
        WebView webView = fragment(reader, WebReaderFragment.class).getMWebView();
        ((JsBridgeService) shadowOf(webView).getJavascriptInterface("JSBridgeService")).invoke(nameSpace, method, args, "");
        // The bridge answers asynchronously, so its reply is read only after the main looper has
        // run.
        return pageHears(reader);
    }

    /** The last script the page was given once the app has run its posted work. */
    private static String pageHears(FragmentActivity reader) {
        // Idling 100 ms of the main looper runs posted work; String.valueOf turns a missing script
        // into "null", so contains checks fail instead of throwing.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return String.valueOf(shadowOf(fragment(reader, WebReaderFragment.class).getMWebView()).getLastEvaluatedJavascript());
    }

    /** The activity the app started for this request code, once it has (at most 10 s). */
    private static Intent startedFor(Activity activity, int requestCode) throws InterruptedException {
        // The one-element array lets the lambda record the match.
        Intent[] found = new Intent[1];
        Host.runUntil(() -> {
            // Each pass consumes a result-coded start, and starts with other codes are dropped;
            // the loop stops at a match or when none are left, and the wait retries.
            for (ShadowActivity.IntentForResult started; found[0] == null
                    && (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                found[0] = started.requestCode == requestCode ? started.intent : null;
            }
            return found[0] != null;
        }, 10000);
        // If nothing matched within 10000 ms, the test fails here rather than returning null.
        assertTrue(found[0] != null);
        return found[0];
    }

    private static boolean click(View view, String packageName) {
        // The walk is depth-first, clicks only the first view whose tag matches and returns true
        // to stop the search.
        if (view.getTag() instanceof QueryShareItem && packageName.equals(((QueryShareItem) view.getTag()).mPackageName)) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
