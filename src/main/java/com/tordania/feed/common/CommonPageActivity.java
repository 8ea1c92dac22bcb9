package com.tordania.feed.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.activity.BaseActivity;

import app.biz.feed.LayoutIds;
import app.databinding3.ViewIds;
import app.feed.databinding.BaseToolbarBinding;
import app.biz.feed.tabs.NavigationClickListener;
import app.biz.feed.tabs.PageType;
import app.ui.click.ThrottledClickListener;
import app.framework.ui.statusbar.ImmersiveStatusBar;
import h.w.a.c0.d;
import h.w.a.o_2;

import o.k.g;
import o.l.d.t_2;

/**
 * Shows CommonCategoryFragment or CommonListFragment, chosen by the "type" extra, under a toolbar
 * titled by the "title" extra.
 */
@Route(path = "/page/common")
public final class CommonPageActivity extends BaseActivity {
    public BaseToolbarBinding binding;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        o_2 instance = o_2.b_3;
        instance.a().d(this);
        d.b().a(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        int i2 = LayoutIds.activity_common_page;
        ViewDataBinding a = g.a(layoutInflater, i2, null, false);
        binding = (BaseToolbarBinding) a;
        ViewDataBinding viewDataBinding = binding;
        setContentView(viewDataBinding.f_2);
        int type = getIntent().getIntExtra("type", -1);
        // The page needs type >= 0 and a non-empty "chid". Otherwise finish() is called, and
        // because finish() does not return, the rest of onCreate still runs.
        boolean z = type >= 0;
        CharSequence stringExtra = getIntent().getStringExtra("chid");
        if (!((stringExtra == null || stringExtra.length() == 0) ^ true ? z : false)) {
            finish();
        }
        String stringExtra2 = getIntent().getStringExtra("title");
        BaseToolbarBinding baseToolbarBinding = binding;
        TextView textView = baseToolbarBinding.tvTitle;
        String str = "";
        if (stringExtra2 != null) {
            str = stringExtra2;
        }
        textView.setText(str);
        // Only on first creation. After recreation the fragment manager restores the fragment, so
        // adding another here would duplicate it.
        if (bundle == null) {
            Fragment fragment;
            if (type == PageType.TYPE_MULTI_TAB.ordinal()) {
                fragment = new CommonCategoryFragment();
            } else {
                fragment = new CommonListFragment();
            }
            Intent intent = getIntent();
            // All intent extras become the fragment's arguments, which is how "chid", "type",
            // "api" and the others reach it.
            fragment.setArguments(intent.getExtras());
            t_2 a2 = n().a();
            a2.d();
            BaseToolbarBinding baseToolbarBinding2 = binding;
            FrameLayout frameLayout = baseToolbarBinding2.fragmentContainer;
            a2.a(frameLayout.getId(), fragment, (String) null);
            a2.a();
        }
        ImmersiveStatusBar.StatusBarController statusBarController = ImmersiveStatusBar.CONTROLLER;
        BaseToolbarBinding baseToolbarBinding3 = binding;
        Toolbar toolbar = baseToolbarBinding3.toolbar;
        statusBarController.fitToolbar(toolbar);
        View findViewById = findViewById(ViewIds.toolbar);
        // The view is type-checked before the cast. Navigation clicks go through
        // ThrottledClickListener.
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
        // Color 0 is fully transparent.
        statusBarController.setColor(this, 0);
        Window window = getWindow();
        statusBarController.setLightMode(window, true);
    }
}
