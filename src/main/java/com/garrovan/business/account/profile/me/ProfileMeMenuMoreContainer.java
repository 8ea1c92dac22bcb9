/*
 * Drawer menu view for the own profile. It inflates its layout into itself and exposes itself to
 * the layout as the menuContainer variable, so the open* methods take the clicked View. Each open
 * action closes the drawer through the fragment callback, sends a click event, and routes to a
 * path, a configured URL, the settings page or feedback. updateMenuVisibility shows the poster and
 * dashboard entries only when the user's auth flags, and for the dashboard a config switch, allow
 * it. The fragment must call setCallback before any item click for the drawer to close.
 */
package com.garrovan.business.account.profile.me;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import app.config.ConfigReader;
import com.platform.stat.spm.SpmConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.garrovan.business.support.FeedbackHelper;
import app.databinding2.ProfileMeMenuBinding;
import com.garrovan.id.R;
import com.garrovan.model.entity.Auth;
import com.garrovan.model.entity.User;
import app.router.UrlRouter;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ProfileMeMenuMoreContainer extends FrameLayout {
    /**
     * Set by ProfileMeFragment. closeDrawer casts it to ProfileMeMenuCallback, so another
     * implementation would fail the cast.
     */
    public Callback callback;
    public ProfileMeMenuBinding binding;

    /**
     * Has no methods; it only serves as the type of the fragment handle.
     */
    public interface Callback {
    }

    public ProfileMeMenuMoreContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflated with attach true, so the menu layout becomes this frame's child.
        ViewDataBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.profile_me_menu_more_view, this, true);
        ProfileMeMenuBinding profileMeMenuBinding = (ProfileMeMenuBinding) inflate;
        this.binding = profileMeMenuBinding;
        profileMeMenuBinding.setMenuContainer(this);
    }

    /**
     * Does nothing until a callback is set.
     */
    public final void closeDrawer() {
        Callback callback2 = this.callback;
        if (callback2 != null) {
            ProfileMeFragment.bindingOf(((ProfileMeMenuCallback) callback2).fragment).drawer.closeDrawer(Gravity.END);
        }
    }

    /**
     * Sets spm-url on the next page's properties, then sends a control hit named str on
     * page_vseek_userme. Caller properties are applied first, so spm and ev_ct always overwrite
     * any keys of the same name in map.
     */
    public final void trackClick(String str, Map<String, String> map) {
        String spm = SpmConfig.Companion.buildSpm("userme", "more");
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("spm-url", spm);
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(linkedHashMap);
        UTHitBuilders.UTHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder("page_vseek_userme", str);
        if (map != null) {
            hitBuilder.setProperties(map);
        }
        hitBuilder.setProperty("spm", spm);
        hitBuilder.setProperty("ev_ct", "user");
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    public final Callback getCallback() {
        return this.callback;
    }

    /**
     * Both items are hidden first, so a null user or null auth leaves them hidden. 0 is
     * View.VISIBLE and 8 is View.GONE: the poster is shown only when share_auth is 1. The
     * dashboard is shown only when dashboard_enable is true and data_auth is 1.
     */
    public final void updateMenuVisibility(User user) {
        View view = this.binding.menuPoster;
        view.setVisibility(View.GONE);
        View view2 = this.binding.menuDashboard;
        view2.setVisibility(View.GONE);
        if (user != null) {
            Auth auth = user.getAuth();
            if (auth != null) {
                View view3 = this.binding.menuPoster;
                view3.setVisibility(auth.getShare_auth() == 1 ? 0 : 8);
                if (ConfigReader.Companion.getBoolean("dashboard_enable", false)) {
                    View view4 = this.binding.menuDashboard;
                    view4.setVisibility(auth.getData_auth() != 1 ? 8 : 0);
                }
            }
        }
    }

    public final void setCallback(Callback callback2) {
        this.callback = callback2;
    }

    public final void openDraft(View view) {
        closeDrawer();
        trackClick("draft", null);
        // Mask 6 makes the router use defaults for its second and third arguments.
        UrlRouter.open$default("/profile/draft", null, null, 6);
    }

    public final void openTopics(View view) {
        closeDrawer();
        trackClick("topic", null);
        UrlRouter.open$default("/profile/mytopics", null, null, 6);
    }

    public final void openPrize(View view) {
        closeDrawer();
        trackClick("prize", null);
        UrlRouter.open$default("/profile/mycoupon", null, null, 6);
    }

    public final void openSharePoster(View view) {
        closeDrawer();
        // The URL comes from remote config under share_poster_url, with a built-in fallback when
        // the key is absent.
        String url = ConfigReader.Companion.getString("share_poster_url", "http://m.app.example/myposter?ims=1");
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_progressbar", false);
        bundle.putString("bgc", "1");
        // Unlike the other items, this one opens the page before sending the click event.
        UrlRouter.open(url, null, bundle);
        trackClick("share", null);
    }

    public final void openDashboard(View view) {
        closeDrawer();
        trackClick("data", null);
        // The URL comes from remote config under dashboard_url, and both of its router flags match
        // the poster item.
        String url = ConfigReader.Companion.getString("dashboard_url", "");
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_progressbar", false);
        bundle.putString("bgc", "1");
        UrlRouter.open(url, null, bundle);
    }

    public final void openSetting(View view) {
        closeDrawer();
        trackClick("setting", null);
        // Navigates by router path rather than through UrlRouter.
        ARouter.getInstance().build("/setting/home").navigation();
    }

    public final void openFeedback(View view) {
        closeDrawer();
        trackClick("feedback", null);
        FeedbackHelper.Companion.open();
    }

    public final void openContact(View view) {
        closeDrawer();
        trackClick("contact", null);
        UrlRouter.open$default("/setting/contact", null, null, 6);
    }
}
