/*
 * Phone-number login screen. onCreateView inflates fragment_sms_login through data binding,
 * disables the send button and routes clicks on the send, clear and Facebook buttons to onClick.
 * onViewCreated sets up the toolbar and privacy tips. It also attaches observers to the
 * AccountViewModel countdown, send-button and login-finish LiveData, and a watcher to the phone
 * field. The view model is created lazily in this fragment's own ViewModelStore through
 * FragmentProvider and ViewModelStoreProvider. Clicks and page visibility go to UTAnalytics with
 * SPM ids and the shared entry type, and showError puts the message for an error code into the
 * error tip.
 */
package com.garrovan.business.account.login;

import app.account.login.observers.PhoneInputWatcher;
import app.account.login.observers.SmsCountdownObserver;
import app.account.login.observers.SmsSendButtonObserver;
import app.account.login.observers.SmsLoginFinishObserver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import account.login.LoginMessages;
import com.tordania.account.core.track.entry.EntryType;
import com.tordania.framework.fragment.BaseFragment;
import com.base.stat.track.util.EventContentHelper;
import com.platform.stat.spm.SpmConfig;
import com.garrovan.business.account.login.viewmodel.AccountViewModel;
import app.databinding2.LoginFormBinding;
import com.garrovan.id.R;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTControlHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * 手机号登录页面
 */
public final class SmsLoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Resolved on the first getMViewModel call. The store belongs to this fragment, so the view
     * model is scoped to the fragment and not to the activity.
     */
    public final Lazy mViewModel$delegate;
    /**
     * Assigned in onCreateView. Every later access throws UninitializedPropertyAccessException
     * while it is still null, for example before the view is created.
     */
    public LoginFormBinding mDataBinding;
    public HashMap viewCache;
    /**
     * Holds a single Kotlin reference to the mViewModel property. getMViewModel reads it, but the
     * Lazy does not receive it.
     */
    public static final KProperty[] propertyDelegates;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SmsLoginFragment.class), "mViewModel", "getMViewModel()Lcom/garrovan/business/account/login/viewmodel/AccountViewModel;");
        Reflection.property1(reference);
        properties[0] = reference;
        propertyDelegates = properties;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }

        // With attachToRoot set to false, the fragment manager adds the returned root to the
        // container itself.
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_sms_login, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(\u2026_login, container, false)");
        this.mDataBinding = (LoginFormBinding)inflated;
        LoginFormBinding dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }

        // Lets the binding observe LiveData with this fragment as the lifecycle owner.
        dataBinding.setLifecycleOwner(this);
        dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }

        SignInButton smsSendButton = dataBinding.smsSendButton;
        Intrinsics.checkExpressionValueIsNotNull(smsSendButton, "mDataBinding.smsSendButton");
        // The send button starts disabled before any phone number is typed.
        smsSendButton.setEnabled(false);
        dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }

        // All three buttons share this fragment as listener, and onClick tells them apart by
        // comparing view identity.
        dataBinding.smsSendButton.setOnClickListener(this);
        dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }

        dataBinding.clearButton.setOnClickListener(this);
        dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }

        dataBinding.facebookSignBtn.setOnClickListener(this);
        dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }

        return dataBinding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            Intrinsics.checkNotNullParameter(null, "v");
            throw null;
        }

        LoginFormBinding dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }

        String smsPhone;
        if (dataBinding.smsSendButton == v) {
            this.trackEvent("send", "send", (String)null, (String)null);
            // A fixed "62" is placed in front of the typed digits, so typing 812345 gives
            // 62812345.
            StringBuilder builder = (new StringBuilder()).append("62");
            dataBinding = this.mDataBinding;
            if (dataBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
                throw null;
            }

            EditText phoneEditText = dataBinding.phoneNumberEdit;
            Intrinsics.checkExpressionValueIsNotNull(phoneEditText, "mDataBinding.phoneNumberEdit");
            smsPhone = builder.append(phoneEditText.getText().toString()).toString();
            // Because of the prefix, an empty field still gives "62", which is not empty, so a
            // code is still requested.
            if (!TextUtils.isEmpty(smsPhone)) {
                AccountViewModel viewModel = this.getMViewModel();
                Context context = this.getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                viewModel.sendSmsCode(context, smsPhone);
            }
        } else {
            dataBinding = this.mDataBinding;
            if (dataBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
                throw null;
            }

            if (dataBinding.clearButton == v) {
                dataBinding = this.mDataBinding;
                if (dataBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
                    throw null;
                }

                // Clearing the field changes only the text and sends no analytics event.
                dataBinding.phoneNumberEdit.setText("");
            } else {
                dataBinding = this.mDataBinding;
                if (dataBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
                    throw null;
                }

                if (dataBinding.facebookSignBtn == v) {
                    this.trackEvent("signup", "fb_login", (String)null, (String)null);
                    AccountViewModel viewModel = this.getMViewModel();
                    FragmentActivity activity = this.getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                    // Receives the host activity. AccountActivity forwards activity results to the
                    // login provider.
                    viewModel.loginWithFacebook(activity);
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        UTAnalytics analytics = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
        // Matches the pageAppear call in onResume, so each visible stretch of this page is opened
        // and closed.
        analytics.getDefaultTracker().pageDisAppear(this.getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        UTAnalytics analytics = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
        // Reports this fragment as page_vseek_signphone, since AccountActivity is excluded from
        // automatic page tracking.
        analytics.getDefaultTracker().pageAppear(this.getActivity(), "page_vseek_signphone");
        Map<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", SpmConfig.Companion.getSpm("signphone"));
        properties.put("ev_ct", "login");
        // May be null when the activity received no entry_type extra.
        properties.put("entry_type", EntryType.getEntryType());
        UTAnalytics pageAnalytics = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(pageAnalytics, "UTAnalytics.getInstance()");
        pageAnalytics.getDefaultTracker().updatePageProperties(this.getActivity(), properties);
    }

    @Override
    public void putBackProperty(Map<String, String> backProperty, boolean isChangeEvent) {
        if (backProperty == null) {
            Intrinsics.checkNotNullParameter(null, "backProperty");
            throw null;
        }

        LoginFormBinding dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }

        EditText phoneEditText = dataBinding.phoneNumberEdit;
        Intrinsics.checkExpressionValueIsNotNull(phoneEditText, "mDataBinding.phoneNumberEdit");
        backProperty.put("status", TextUtils.isEmpty(phoneEditText.getText().toString()) ? "0" : "1");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }

        // fragmentView is set before initToolbar so the toolbar setup can rely on it.
        this.fragmentView = view;
        this.initToolbar(view);
        AccountActivity.Companion companion = AccountActivity.Companion2;
        LoginFormBinding dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }

        TextView signTips = dataBinding.signTips;
        Intrinsics.checkExpressionValueIsNotNull(signTips, "mDataBinding.signTips");
        // Fills the sign-in tip through the shared AccountActivity companion.
        companion.setPrivacyTips(signTips);
        // All three observers use this.getViewLifecycleOwner() as lifecycle owner. Each run of onViewCreated registers
        // new observer instances.
        this.getMViewModel().getCountdownLiveData().observe(this.getViewLifecycleOwner(), new SmsCountdownObserver(this));
        dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }

        // The watcher is added to the EditText itself, so it stays attached for as long as that
        // view exists, not for a lifecycle owner.
        dataBinding.phoneNumberEdit.addTextChangedListener(new PhoneInputWatcher(this));
        this.getMViewModel().getSendButtonLiveData().observe(this.getViewLifecycleOwner(), new SmsSendButtonObserver(this));
        this.getMViewModel().getLoginFinishLiveData().observe(this.getViewLifecycleOwner(), new SmsLoginFinishObserver(this));
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * The Lazy creates the AccountViewModel on the first call and returns the same instance on
     * every later call.
     */
    public final AccountViewModel getMViewModel() {
        Lazy delegate = this.mViewModel$delegate;
        KProperty property = propertyDelegates[0];
        return (AccountViewModel)delegate.getValue();
    }

    /**
     * Builds a control hit named eventId. Its spm is built from the current page name and spmId,
     * and it also carries the activity's ev_ct and the entry type. propertyKey adds one more
     * property only when it is non-null; for example, trackEvent("send", "send", null, null) adds
     * nothing extra. Throws when the fragment is detached from its activity.
     */
    public final void trackEvent(String spmId, String eventId, String propertyKey, String propertyValue) {
        FragmentActivity activity = this.getActivity();
        SpmConfig.Companion spmConfig = SpmConfig.Companion;
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        String pageName = spmConfig.getPageInfo(activity).pageName;
        String evCt = EventContentHelper.getEvCt(activity);
        UTHitBuilder utEvent = new UTControlHitBuilder(eventId);
        utEvent.setProperty("spm", SpmConfig.Companion.buildSpm(pageName, spmId));
        utEvent.setProperty("ev_ct", evCt);
        utEvent.setProperty("entry_type", EntryType.getEntryType());
        if (propertyKey != null) {
            utEvent.setProperty(propertyKey, propertyValue);
        }

        UTAnalytics analytics = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
        analytics.getDefaultTracker().send(utEvent.build());
    }

    /**
     * Looks up the message text for errorCode, makes errorTips visible and sets the text. Nothing
     * in this file hides the tip again.
     */
    public final void showError(long errorCode) {
        LoginMessages.Companion messages = LoginMessages.Companion;
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        String errorMessage = messages.getErrorMessage(context, errorCode);
        LoginFormBinding dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }

        TextView errorTips = dataBinding.errorTips;
        Intrinsics.checkExpressionValueIsNotNull(errorTips, "mDataBinding.errorTips");
        errorTips.setVisibility(View.VISIBLE);
        dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }

        errorTips = dataBinding.errorTips;
        Intrinsics.checkExpressionValueIsNotNull(errorTips, "mDataBinding.errorTips");
        errorTips.setText(errorMessage);
    }

    /**
     * FragmentProvider returns this fragment as the ViewModelStoreOwner, ViewModelStoreProvider
     * takes that fragment's store, and the fragment's default factory creates the instance.
     */
    public SmsLoginFragment() {
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        this.mViewModel$delegate = new androidx.lifecycle.ViewModelLazy(Reflection.getOrCreateKotlinClass(AccountViewModel.class), new ViewModelStoreProvider(fragmentProvider), this::getDefaultViewModelProviderFactory);
    }

    /**
     * Static accessor that throws rather than returning a null binding.
     */
    public static final LoginFormBinding getDataBinding(SmsLoginFragment $this) {
        LoginFormBinding dataBinding = $this.mDataBinding;
        if (dataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        } else {
            return dataBinding;
        }
    }

    /**
     * Static wrapper that passes errorCode through to showError.
     */
    public static final void reportError(SmsLoginFragment $this, long errorCode) {
        $this.showError(errorCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view cache is cleared only after super.onDestroyView() has run.
        this.clearViewCache();
    }

}
