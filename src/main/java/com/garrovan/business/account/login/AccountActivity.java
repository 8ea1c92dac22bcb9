/*
 * Hosts the login flow in one fragment container under the route /account/login/main. onCreate
 * reads the intent extras, stores the entry type globally and saves the current Facebook
 * application id. onPostCreate then decides which login fragment fills the container. Activity
 * results go to the login provider of the AccountManager login client. On exit, onDestroy clears
 * the entry type and restores the Facebook id, and finish opens the home route after a first
 * launch. The companion lets fragments fill in the sign-in privacy tip text.
 */
package com.garrovan.business.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import account.AccountClient;
import com.tordania.account.core.AccountManager;
import account.login.provider.LoginProvider;
import com.tordania.account.core.track.entry.EntryType;
import com.tordania.framework.activity.BaseActivity;
import com.garrovan.business.setting.PrivacyTipsHelper;
import com.garrovan.id.R;

import com.facebook.FacebookSdk;
import com.ut.mini.UTAnalytics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.Intrinsics;

/**
 * 登录页面
 */
@Route(
        path = "/account/login/main"
)
public final class AccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and read in onPostCreate, which runs after onCreate, to pick the fragment.
     */
    public int platformId;
    /**
     * When true, finish also navigates to /home/open, and the value is passed on to
     * AccountMainFragment.
     */
    public boolean firstLaunch;
    public String title;
    /**
     * Set in onCreate. onDestroy throws UninitializedPropertyAccessException if it is still null
     * there.
     */
    public String mOldFBApplicationId;
    /**
     * Shared companion instance; SmsLoginFragment calls setPrivacyTips through it.
     */
    public static final AccountActivity.Companion Companion2 = new AccountActivity.Companion((DefaultConstructorMarker)null);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cast assumes the login client is an AccountClient. When loginProvider is null,
        // nothing receives the result.
        LoginProvider provider = ((AccountClient) AccountManager.Companion.getInstance().getLoginClient()).loginProvider;
        if (provider != null) {
            provider.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onClick(View v) {
        // A null view fails the Kotlin non-null parameter check, which throws before the throw
        // null is reached.
        if (v == null) {
            Intrinsics.checkNotNullParameter(null, "v");
            throw null;
        }

        int id = v.getId();
        // Only the back icon is handled here; clicks on other views do nothing.
        if (id == R.id.iv_back) {
            this.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_container);
        this.platformId = this.getIntent().getIntExtra("platform_id", 1);
        this.firstLaunch = this.getIntent().getBooleanExtra("first_launch", false);
        this.title = this.getIntent().getStringExtra("title");
        this.getIntent().getStringExtra("bus");
        // Stored globally so that fragments and analytics events can read it through
        // EntryType.getEntryType(). It may be null when the extra is absent.
        EntryType.setEntryType(this.getIntent().getStringExtra("entry_type"));
        UTAnalytics analytics = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
        // Takes this activity out of automatic page tracking. SmsLoginFragment reports its own
        // page appear and disappear events instead.
        analytics.getDefaultTracker().skipPage(this);
        // Captured here so that onDestroy can write the same value back into FacebookSdk. Anything
        // that changes it while this screen is open is undone on exit.
        String applicationId = FacebookSdk.getApplicationId();
        Intrinsics.checkExpressionValueIsNotNull(applicationId, "FacebookSdk.getApplicationId()");
        this.mOldFBApplicationId = applicationId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared entry type so that later screens do not report this login entry.
        EntryType.setEntryType((String)null);
        String oldApplicationId = this.mOldFBApplicationId;
        if (oldApplicationId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mOldFBApplicationId");
            throw null;
        }
        FacebookSdk.setApplicationId(oldApplicationId);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only 2 opens the SMS fragment. Any other value, including the default 1 when the extra
        // is absent, opens AccountMainFragment, or AccountFollowFragment for a follow (entry type 9).
        if (this.platformId == 2) {
            // 接收到手机登录
            SmsLoginFragment fragment = new SmsLoginFragment();
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
            String simpleName = SmsLoginFragment.class.getSimpleName();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment, simpleName);
            transaction.commit();
        } else if ("9".equals(EntryType.getEntryType())) {
            // Opened by a follow button: the Facebook-only follow login
            AccountFollowFragment fragment = new AccountFollowFragment();
            fragment.setArguments(this.getIntent().getExtras());
            this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, AccountFollowFragment.class.getSimpleName()).commit();
        } else {
            // The Bundle argument is null here, so the intent extras are not forwarded, unlike in
            // the follow branch.
            AccountMainFragment fragment = AccountMainFragment.Companion.newInstance(this.firstLaunch, this.title, (Bundle) null);
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment, AccountMainFragment.class.getSimpleName());
            transaction.commit();
        }

    }

    @Override
    public void finish() {
        super.finish();
        if (this.firstLaunch) {
            // Runs after super.finish(), so the home screen is opened while this activity is
            // leaving, and only on a first launch.
            ARouter.getInstance().build("/home/open").navigation();
        }

    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Applies the sign_in_privacy_tips string through PrivacyTipsHelper. A null TextView fails
         * the non-null check and throws.
         */
        public final void setPrivacyTips(TextView textView) {
            if (textView == null) {
                Intrinsics.checkNotNullParameter(null, "textView");
                throw null;
            }

            PrivacyTipsHelper.Companion.setPrivacyTips(textView, R.string.sign_in_privacy_tips);
        }
    }
}
