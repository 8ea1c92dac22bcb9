/*
 * Shows an about screen whose data-binding layout is inflated in onCreateView, kept in binding,
 * and wired up in onViewCreated. onViewCreated fills the version and description labels with fixed
 * text and sends taps on the update button, privacy text and usage text back to onClick, each
 * through its own ThrottledClickListener. onClick tells the three views apart by reference and
 * either starts the rating action or opens a policy page whose address is read from ConfigReader
 * with a built-in default. binding must be set by onCreateView before the other two methods run,
 * or they throw an uninitialized-property exception.
 */
package com.garrovan.business.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.ConfigReader;
import app.ui.click.ThrottledClickListener;

import app.databinding2.AboutContentBinding;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.fragment.BaseFragment;
import com.garrovan.id.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description: 关于我们 Fragment
 */
@Route(path = "/setting/about")
public final class AboutUsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Emptied by clearViewCache when the view is destroyed; a null map is left alone.
     */
    public HashMap viewCache;
    public AboutContentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            throw null;
        }
        // Passing false for attachToParent returns the root unattached so the fragment host can
        // add it; the result is cast to AboutContentBinding, so the layout must generate that
        // binding class.
        ViewDataBinding inflate = DataBindingUtil.inflate(inflater, R.layout.fragment_about_us,
                container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "DataBindingUtil.inflate(\u2026out_us, container, false)");
        AboutContentBinding aboutContentBinding = (AboutContentBinding) inflate;
        this.binding = aboutContentBinding;
        ViewDataBinding view = aboutContentBinding;
        if (view != null) {
            return view.getRoot();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
    }

    // 点击回调响应
    @Override
    public void onClick(View view) {
        if (view == null) {
            throw null;
        }
        AboutContentBinding aboutContentBinding = this.binding;
        if (aboutContentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        // Views are matched by reference against the binding's fields, so a click from any other
        // view reaches the final return and does nothing.
        if (view == aboutContentBinding.updateButton) {
            SettingActions.INSTANCE.rateOnGooglePlay(getContext(), null);
        } else {
            if (view == aboutContentBinding.privacyText) {
                // Read on each tap under the privacy_policy_url key, with the literal passed as
                // the default value; the usage branch below does the same under terms_of_use_url.
                String PRIVACY_POLICY_URL = ConfigReader.instance.getConfigValue(
                            "privacy_policy_url",
                            "http://terms.example/legal/privacy-policy.html");
                SettingActions.INSTANCE.openUrl(PRIVACY_POLICY_URL, null);

            } else {
                if (view != aboutContentBinding.usageText) {
                    return;
                }
                String USAGE_TERM_URL = ConfigReader.instance.getConfigValue(
                            "terms_of_use_url",
                            "http://terms.example/legal/terms-of-use.html");
                SettingActions.INSTANCE.openUrl(USAGE_TERM_URL, null);
            }
        }
    }

    // 初始化布局
    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            throw null;
        }
        // Kept in the base class's fragmentView field before the toolbar is set up on the same
        // root view.
        this.fragmentView = view;
        initToolbar(view);

        AboutContentBinding aboutContentBinding = this.binding;
        if (aboutContentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        // Each of the three views gets a separate ThrottledClickListener wrapping this fragment,
        // so a tap it lets through lands in onClick.
        aboutContentBinding.updateButton.setOnClickListener(
                new ThrottledClickListener(this));
        AboutContentBinding aboutContentBinding2 = this.binding;
        if (aboutContentBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        aboutContentBinding2.privacyText.setOnClickListener(
                new ThrottledClickListener(this));
        AboutContentBinding aboutContentBinding3 = this.binding;
        if (aboutContentBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        aboutContentBinding3.usageText.setOnClickListener(
                new ThrottledClickListener(this));

        AboutContentBinding aboutContentBinding4 = this.binding;
        if (aboutContentBinding4 != null) {
            TextView appVersionView = aboutContentBinding4.appVer;
            Intrinsics.checkExpressionValueIsNotNull(appVersionView, "mBinding.appVer");
            // Both labels get fixed literals rather than values read at run time.
            appVersionView.setText("0.2.1.1004");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }

        AboutContentBinding aboutContentBinding5 = this.binding;
        if (aboutContentBinding5 != null) {
            TextView appDescView = aboutContentBinding5.appDesc;
            Intrinsics.checkExpressionValueIsNotNull(appDescView, "mBinding.appDesc");
            appDescView.setText("in9apptrial");

        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the base teardown, cached views are dropped so none outlive the destroyed view
        // hierarchy.
        clearViewCache();
    }
}
