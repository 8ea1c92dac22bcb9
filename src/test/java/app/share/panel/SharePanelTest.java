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


import app.feed.article.ArticleCardViewModel;
import app.start.Host;
import app.guide.HomeViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp"), whatsapp);

        Article article = new Article();
        article.setShare_info(new ShareInfo("A video", null, "http://v.example/1", "Watch this"));
        ArticleCardViewModel card = new ArticleCardViewModel();
        card.bind(article, new HomeViewModel());
        card.onShareClick(new View(activity));
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));

        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(click(panel.getWindow().getDecorView(), "com.whatsapp"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
            sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage() != null ? sent.getPackage() : sent.getComponent().getPackageName());
        assertEquals(true, sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://v.example/1"));

        card.onShareClick(new View(activity));
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != panel, 5000));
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
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), gallery);

        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TestShareFragment()).commitNow();
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "com.example.gallery"), 5000));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
            sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    private static boolean click(View view, String packageName) {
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
