/*
 * Routed at /search/product/add, this activity hosts a SearchProductResultFragment and hands the
 * launch intent's extras straight to it as arguments, so keys the fragment reads (qword, type,
 * order) pass through unchanged; without extras the arguments are null.
 */
package com.garrovan.business.search;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.activity.BaseActivity;

@Route(path = "/search/product/add")
public final class SearchAddProductActivity extends BaseActivity {

    @Override
    public Fragment getIntentFragment() {
        Fragment fragment = new SearchProductResultFragment();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        fragment.setArguments(extras);
        return fragment;
    }

}
