/*
 * Opens a single-page screen under the route "/page/common", driven by intent extras. It inflates
 * a toolbar layout and finishes at once without a valid "type" and "chid". Otherwise it shows the
 * "title" extra and, on first creation, places either a category fragment or a list fragment that
 * receives all intent extras as arguments. The toolbar is then fitted to the status bar, and its
 * navigation button gets a throttled click listener.
 */
package com.tordania.feed.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.activity.BaseActivity;

import app.databinding3.LayoutIds;
import app.databinding3.ViewIds;
import app.feed.databinding.BaseToolbarBinding;
import app.biz.feed.tabs.NavigationClickListener;
import app.biz.feed.tabs.PageType;
import app.ui.click.ThrottledClickListener;
import app.common.ui.statusbar.ImmersiveStatusBar;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTAnalytics;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

@Route(path = "/page/common")
public final class CommonPageActivity extends BaseActivity {
    public BaseToolbarBinding binding;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
        UTPageHitHelper.getInstance().trackExposure(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        int layoutId = LayoutIds.activity_common_page;
        // The layout must produce a BaseToolbarBinding for this cast to succeed.
        ViewDataBinding inflated = DataBindingUtil.inflate(layoutInflater, layoutId, null, false);
        binding = (BaseToolbarBinding) inflated;
        setContentView(binding.getRoot());
        int type = getIntent().getIntExtra("type", -1);
        // The page needs type >= 0 and a non-empty "chid". Otherwise the page finishes at once.
        boolean validType = type >= 0;
        CharSequence chid = getIntent().getStringExtra("chid");
        if (!((chid == null || chid.length() == 0) ^ true ? validType : false)) {
            finish();
            return;
        }
        String title = getIntent().getStringExtra("title");
        TextView textView = binding.tvTitle;
        // A missing title shows as empty text.
        String str = "";
        if (title != null) {
            str = title;
        }
        textView.setText(str);
        // A restored activity already gets its fragment back from saved state, so a new one is
        // only added on first creation.
        if (bundle == null) {
            Fragment fragment;
            // The type extra is compared with the TYPE_MULTI_TAB ordinal; every other valid type
            // shows the list fragment.
            if (type == PageType.TYPE_MULTI_TAB.ordinal()) {
                fragment = new CommonCategoryFragment();
            } else {
                fragment = new CommonListFragment();
            }
            // Passing all extras lets the fragment read keys such as "type", "api" and "page_size"
            // from its arguments.
            fragment.setArguments(getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.disallowAddToBackStack();
            transaction.replace(binding.fragmentContainer.getId(), fragment, (String) null);
            transaction.commitAllowingStateLoss();
        }
        ImmersiveStatusBar.StatusBarController statusBarController = ImmersiveStatusBar.CONTROLLER;
        statusBarController.fitToolbar(binding.toolbar);
        View findViewById = findViewById(ViewIds.toolbar);
        // A view with the toolbar id that is not a Toolbar gets no navigation listener.
        if (!(findViewById instanceof Toolbar)) {
            findViewById = null;
        }
        Toolbar toolbar2 = (Toolbar) findViewById;
        if (toolbar2 != null) {
            toolbar2.setNavigationOnClickListener(new ThrottledClickListener(new NavigationClickListener(this)));
        }
    }

    @Override
    public void initStatusBar() {
        ImmersiveStatusBar.StatusBarController statusBarController = ImmersiveStatusBar.CONTROLLER;
        // The status bar is made transparent and set to light mode for this window.
        statusBarController.setColor(this, Color.TRANSPARENT);
        statusBarController.setLightMode(getWindow(), true);
    }
}
