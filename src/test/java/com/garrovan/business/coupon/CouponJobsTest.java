/*
 * Drives the my-coupons screen against a local backend. The test loads the start config, signs a
 * seed user in at the server, opens the coupon route and starts the activity the app asked for.
 * Once the list shows the user's coupon, it clicks the first row's use button and reads the code
 * from the clipboard. The server's URL is published through the app.base_url property for the
 * test's duration.
 */
package com.garrovan.business.coupon;

import static app.start.Screens.fragment;
import static app.start.Screens.signIn;
import static app.start.Screens.startNext;
import static app.start.Screens.texts;
import static app.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.CardCouponListItemBindingImpl;
import app.main.business.start.task.ConfigTask;
import app.router.UrlRouter;
import backend.BackendServer;
import com.garrovan.id.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {
    private BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app.start.Host.start(); // vsync, no Play services, ARouter starts from this test's app
        server = BackendServer.start();
        // Set only after the server starts, since its URL is known only then.
        System.setProperty("app.base_url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so later tests in the same JVM don't see this server's URL.
        System.clearProperty("app.base_url");
    }

    /**
     * Depth-first search for the first coupon row binding: the view's own binding wins, then each
     * child in order. A leaf or a subtree without one gives null.
     */
    private static CardCouponListItemBindingImpl couponBinding(View view) {
        ViewDataBinding binding = DataBindingUtil.getBinding(view);
        if (binding instanceof CardCouponListItemBindingImpl) {
            return (CardCouponListItemBindingImpl) binding;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CardCouponListItemBindingImpl found = couponBinding(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void myCouponsListTheUsersCouponAndItsCodeIsCopied() throws Exception {
        new ConfigTask().execute(); // the start's config load: the coupon host is a config value
        signIn(server, "6281234567801");
        UrlRouter.open("/profile/mycoupon", context, null); // the drawer's "my coupons"
        MyCouponListFragment coupons = fragment(startNext(), MyCouponListFragment.class);
        RecyclerView list = coupons.getView().findViewById(R.id.feed_rv);
        // The adapter may be set and filled after the fragment shows; idling the main looper
        // afterwards lets rows bind before their text is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        ShadowLooper.idleMainLooper();
        // texts() joins every TextView's text with "|", so contains() finds the coupon title
        // anywhere in the list.
        waitFor(() -> texts(list).contains("10% off woks"));

        // Only the first row is searched; the test expects it to hold the WOK10 coupon.
        couponBinding(list.getChildAt(0)).useButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("WOK10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
