package com.tordania.framework.activity;

import android.content.Intent;
import android.os.Bundle;

import com.uc.sdk.ulog.LogInternal;
import com.ut.mini.UTAnalytics;

import h.w.a.c0.d;

public final class DefaultActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Registration runs after super.onCreate, so BaseActivity's status bar setup has already
        // happened.
        d.b().a(this);

        UTAnalytics.getInstance().a().d(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogInternal.d("DefaultActivity", "onActivityResult");

    }

}
