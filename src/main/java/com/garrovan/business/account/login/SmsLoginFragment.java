package com.garrovan.business.account.login;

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
import com.tordania.stat.ut.param.EvCtHelper;
import com.tracker.spm.config.SpmConfig;
import com.garrovan.business.account.login.viewmodel.SmsSendViewModel;
import app.databinding2.LoginFormBinding;
import com.garrovan.id.R;

import h.w.a.o_2;
import h.w.a.q_2;
import h.w.a.s_2;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

import w.w.c.i;
import w.w.c.u_2;

/**
 * 手机号登录页面
 */
public final class SmsLoginFragment extends BaseFragment implements View.OnClickListener {
    public final Lazy mViewModel$delegate;
    public LoginFormBinding mDataBinding;
    public HashMap viewCache;
    public static final KProperty[] propertyDelegates;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(u_2.a(SmsLoginFragment.class), "mViewModel", "getMViewModel()Lcom/garrovan/business/account/login/viewmodel/SmsSendViewModel;");
        u_2.a.a(reference);
        properties[0] = reference;
        propertyDelegates = properties;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            i.a("inflater");
            throw null;
        }

        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_sms_login, container, false);
        i.a(inflated, "DataBindingUtil.inflate(\u2026_login, container, false)");
        this.mDataBinding = (LoginFormBinding)inflated;
        LoginFormBinding dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            i.b("mDataBinding");
            throw null;
        }

        // Binding expressions in the layout need a lifecycle owner to follow LiveData.
        dataBinding.setLifecycleOwner(this);
        dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            i.b("mDataBinding");
            throw null;
        }

        SignInButton smsSendButton = dataBinding.smsSendButton;
        i.a(smsSendButton, "mDataBinding.smsSendButton");
        // The send button starts disabled, and nothing in this method enables it.
        smsSendButton.setEnabled(false);
        dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            i.b("mDataBinding");
            throw null;
        }

        dataBinding.smsSendButton.setOnClickListener(this);
        dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            i.b("mDataBinding");
            throw null;
        }

        dataBinding.iconView.setOnClickListener(this);
        dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            i.b("mDataBinding");
            throw null;
        }

        dataBinding.stateText.setOnClickListener(this);
        dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            i.b("mDataBinding");
            throw null;
        }

        return dataBinding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            i.a("v");
            throw null;
        }

        LoginFormBinding dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            i.b("mDataBinding");
            throw null;
        }

        String smsPhone;
        if (dataBinding.smsSendButton == v) {
            // The tap is tracked before the number is read, whatever was typed.
            this.trackEvent("send", "send", (String)null, (String)null);
            // The typed number is sent with a 62 prefix, so input 8123 becomes 628123.
            StringBuilder builder = (new StringBuilder()).append("62");
            dataBinding = this.mDataBinding;
            if (dataBinding == null) {
                i.b("mDataBinding");
                throw null;
            }

            EditText phoneEditText = dataBinding.phoneNumberEdit;
            i.a(phoneEditText, "mDataBinding.phoneNumberEdit");
            smsPhone = builder.append(phoneEditText.getText().toString()).toString();
            if (!TextUtils.isEmpty(smsPhone)) {
                SmsSendViewModel viewModel = this.getMViewModel();
                // A null context throws, so this path needs the fragment to be attached.
                Context context = this.v();
                if (context == null) {
                    i.a();
                    throw null;
                }

                i.a(context, "context!!");
                viewModel.sendSmsCode(context, smsPhone);
            }
        } else {
            dataBinding = this.mDataBinding;
            if (dataBinding == null) {
                i.b("mDataBinding");
                throw null;
            }

            if (dataBinding.iconView == v) {
                dataBinding = this.mDataBinding;
                if (dataBinding == null) {
                    i.b("mDataBinding");
                    throw null;
                }

                dataBinding.phoneNumberEdit.setText("");
            } else {
                dataBinding = this.mDataBinding;
                if (dataBinding == null) {
                    i.b("mDataBinding");
                    throw null;
                }

                if (dataBinding.stateText == v) {
                    // Tracked as signup/fb_login, then Facebook login starts with the hosting
                    // activity. A null activity throws.
                    this.trackEvent("signup", "fb_login", (String)null, (String)null);
                    SmsSendViewModel viewModel = this.getMViewModel();
                    FragmentActivity activity = this.o();
                    if (activity == null) {
                        i.a();
                        throw null;
                    }

                    i.a(activity, "activity!!");
                    viewModel.loginWithFacebook(activity);
                }
            }
        }

    }

    @Override
    public void u0() {
        super.u0();
        o_2 analytics = o_2.b_3;
        i.a(analytics, "UTAnalytics.getInstance()");
        analytics.a().c(this.o());
    }

    @Override
    public void y0() {
        super.y0();
        o_2 analytics = o_2.b_3;
        i.a(analytics, "UTAnalytics.getInstance()");
        // entry_type comes from the value AccountActivity set in onCreate.
        analytics.a().a(this.o(), "page_vseek_signphone");
        Map<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", SpmConfig.Companion.getSpm("signphone"));
        properties.put("ev_ct", "login");
        properties.put("entry_type", EntryType.getEntryType());
        o_2 pageAnalytics = o_2.b_3;
        i.a(pageAnalytics, "UTAnalytics.getInstance()");
        pageAnalytics.a().a(this.o(), properties);
    }

    @Override
    public void putBackProperty(Map<String, String> backProperty, boolean isChangeEvent) {
        if (backProperty == null) {
            i.a("backProperty");
            throw null;
        }

        LoginFormBinding dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            i.b("mDataBinding");
            throw null;
        }

        EditText phoneEditText = dataBinding.phoneNumberEdit;
        i.a(phoneEditText, "mDataBinding.phoneNumberEdit");
        // status is "1" once any number is typed and "0" while the field is empty.
        backProperty.put("status", TextUtils.isEmpty(phoneEditText.getText().toString()) ? "0" : "1");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            i.a("view");
            throw null;
        }

        // rootView is set before initToolbar so the toolbar setup can rely on it.
        this.rootView = view;
        this.initToolbar(view);
        AccountActivity.Companion companion = AccountActivity.Companion2;
        LoginFormBinding dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            i.b("mDataBinding");
            throw null;
        }

        TextView signTips = dataBinding.signTips;
        i.a(signTips, "mDataBinding.signTips");
        companion.setPrivacyTips(signTips);
        // All three observers use this.T() as lifecycle owner. Each run of onViewCreated registers
        // new observer instances.
        this.getMViewModel().getCountdownLiveData().observe(this.T(), new SmsCountdownObserver(this));
        dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            i.b("mDataBinding");
            throw null;
        }

        dataBinding.phoneNumberEdit.addTextChangedListener(new PhoneInputWatcher(this));
        this.getMViewModel().getSendButtonLiveData().observe(this.T(), new SmsSendButtonObserver(this));
        this.getMViewModel().getLoginFinishLiveData().observe(this.T(), new SmsLoginFinishObserver(this));
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * The first call creates the view model through the Lazy delegate, and later calls return the
     * same instance.
     */
    public final SmsSendViewModel getMViewModel() {
        Lazy delegate = this.mViewModel$delegate;
        KProperty property = propertyDelegates[0];
        return (SmsSendViewModel)delegate.getValue();
    }

    /**
     * Throws when the fragment has no activity. The spm is built from the current page name plus
     * spmId. The extra property is added only for a non-null key, and its value may be null.
     */
    public final void trackEvent(String spmId, String eventId, String propertyKey, String propertyValue) {
        FragmentActivity activity = this.o();
        SpmConfig.Companion spmConfig = SpmConfig.Companion;
        if (activity == null) {
            i.a();
            throw null;
        }

        String pageName = spmConfig.getPageInfo(activity).pageName;
        String evCt = EvCtHelper.getEvCt(activity);
        s_2 utEvent = new q_2(eventId);
        utEvent.a("spm", SpmConfig.Companion.buildSpm(pageName, spmId));
        utEvent.a("ev_ct", evCt);
        utEvent.a("entry_type", EntryType.getEntryType());
        if (propertyKey != null) {
            utEvent.a(propertyKey, propertyValue);
        }

        o_2 analytics = o_2.b_3;
        i.a(analytics, "UTAnalytics.getInstance()");
        analytics.a().a(utEvent.a());
    }

    /**
     * Shows errorTips with the message for errorCode. Nothing here hides the view again.
     */
    public final void showError(long errorCode) {
        LoginMessages.Companion messages = LoginMessages.Companion;
        Context context = this.v();
        if (context == null) {
            i.a();
            throw null;
        }

        i.a(context, "context!!");
        String errorMessage = messages.getErrorMessage(context, errorCode);
        LoginFormBinding dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            i.b("mDataBinding");
            throw null;
        }

        TextView errorTips = dataBinding.errorTips;
        i.a(errorTips, "mDataBinding.errorTips");
        errorTips.setVisibility(0);
        dataBinding = this.mDataBinding;
        if (dataBinding == null) {
            i.b("mDataBinding");
            throw null;
        }

        errorTips = dataBinding.errorTips;
        i.a(errorTips, "mDataBinding.errorTips");
        errorTips.setText(errorMessage);
    }

    /**
     * The view model is scoped to this fragment's own ViewModelStore: FragmentProvider returns
     * this fragment, and ViewModelStoreProvider asks it for its store.
     */
    public SmsLoginFragment() {
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        this.mViewModel$delegate = o.b.k.s_2.a(this, u_2.a(SmsSendViewModel.class), new ViewModelStoreProvider(fragmentProvider), null);
    }

    /**
     * Static access to the binding. It throws if onCreateView has not yet assigned it.
     */
    public static final LoginFormBinding getDataBinding(SmsLoginFragment $this) {
        LoginFormBinding dataBinding = $this.mDataBinding;
        if (dataBinding == null) {
            i.b("mDataBinding");
            throw null;
        } else {
            return dataBinding;
        }
    }

    /**
     * Static entry to showError, with the same context and binding requirements.
     */
    public static final void reportError(SmsLoginFragment $this, long errorCode) {
        $this.showError(errorCode);
    }

    @Override
    public void o0() {
        super.o0();
        // The view cache is cleared only after super.o0() has run.
        this._$_clearFindViewByIdCache();
    }

}
