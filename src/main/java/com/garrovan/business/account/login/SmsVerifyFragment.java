/*
 * Runs the SMS code step of sign-in. It takes a mobile number from its arguments, inflates a
 * data-bound layout and wires the code input plus the resend, sign-in and Facebook buttons to an
 * AccountViewModel. onClick records an analytics event for each tap, then asks the view model to
 * resend a code, log in with the stored mobile and signCode, or start Facebook login. onCreateView
 * must run before onViewCreated, onClick or putBackProperty, because it sets the dataBinding they
 * read. onResume and onPause report page appearance to the UT tracker, and the Companion creates
 * instances and reports code check results.
 */
package com.garrovan.business.account.login;

import app.account.login.observers.ResendCountdownObserver;
import app.account.login.observers.VerifyCodeListener;
import app.account.login.observers.SmsVerifySessionObserver;
import app.account.login.observers.VerifyCodeErrorObserver;
import app.account.login.observers.SmsVerifyButtonObserver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.tordania.framework.fragment.BaseFragment;
import h.g.util.TextUtil;
import com.tordania.account.core.track.entry.EntryType;
import com.base.stat.track.util.EventContentHelper;
import com.platform.stat.spm.SpmConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;
import com.garrovan.business.account.login.view.VerificationCodeView;
import com.garrovan.business.account.login.viewmodel.AccountViewModel;
import app.databinding2.SignInBinding;
import com.garrovan.id.R;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * 短信验证
 */

public final class SmsVerifyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the single property reference for mViewModel, filled once in the static initializer
     * before any instance exists.
     */
    public static final KProperty[] $$delegatedProperties;
    /**
     * Shared factory and tracking helper; newInstance sets the arguments this fragment reads.
     */
    public static final SmsVerifyFragment.Companion companion;
    public HashMap viewCache12;
    /**
     * Null until onCreateView inflates the layout; every read below checks it and throws an
     * uninitialized property exception, so setup or click code running before inflation fails at
     * once.
     */
    public SignInBinding dataBinding;

    /**
     * Read from the "mobile" argument in onCreateView; resend and sign-in throw
     * NullPointerException if it is still null.
     */
    public String mobile;
    /**
     * Code passed to loginWithSmsCode; the sign-in tap skips login while this is null or empty.
     */
    public String signCode;
    /**
     * Creates the AccountViewModel on first access only. The store comes from this fragment
     * through FragmentOwnerProducer and ViewModelStoreProducer, and the factory from
     * getDefaultViewModelProviderFactory, so the view model is scoped to this fragment and kept
     * across configuration changes.
     */
    public final Lazy viewModelLazy = new androidx.lifecycle.ViewModelLazy(Reflection.getOrCreateKotlinClass(AccountViewModel.class), new ViewModelStoreProducer(new FragmentOwnerProducer(this)), this::getDefaultViewModelProviderFactory);

    static {
        // Builds the mViewModel property reference and the companion once, when the class is
        // loaded.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SmsVerifyFragment.class), "mViewModel",
                "getMViewModel()Lcom/garrovan/business/account/login/viewmodel/AccountViewModel;");
        Reflection.property1(reference);
        properties[0] = reference;
        $$delegatedProperties = properties;
        companion = new SmsVerifyFragment.Companion(null);
    }

    /**
     * Sends one custom UT event whose spm joins the current page id with spmKey; ev_ct comes from
     * the host activity and entry_type from EntryType. The extra property is set only when
     * extraKey is non-null, so the calls in onClick, which pass null for both, add none. Throws
     * NullPointerException when the fragment is not attached to an activity.
     */
    public final void trackEvent(String spmKey, String eventName, String extraKey, String extraValue) {
        FragmentActivity activity = getActivity();
        SpmConfig.Companion spmConfig = SpmConfig.PageTracker;
        if(activity == null) {
            Intrinsics.throwNpe();
        }

        String pageId = spmConfig.getPageInfo(activity).pageId;
        String eventCategory = EventContentHelper.getEvCt(activity);
        UTHitBuilder event = new UTCustomHitBuilder(eventName);
        event.setProperty("spm", SpmConfig.PageTracker.buildSpm(pageId, spmKey));
        event.setProperty("ev_ct", eventCategory);
        if(extraKey != null) {
            event.setProperty(extraKey, extraValue);
        }
        event.setProperty("entry_type", EntryType.getEntryType());
        UTAnalytics analytics = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
        analytics.getDefaultTracker().send(event.build());
    }

    @Override
    public void onPause() {
        super.onPause();
        UTAnalytics analytics = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
        analytics.getDefaultTracker().pageDisAppear(this.getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Inflated without attaching to container because the fragment framework adds the returned
        // root view itself.
        ViewDataBinding result = DataBindingUtil.inflate(inflater, R.layout.fragment_sms_verify, container, false);
        Intrinsics.checkExpressionValueIsNotNull(result, "DataBindingUtil.inflate(…verify, container, false)");
        this.dataBinding = (SignInBinding)result;
        ViewDataBinding binding = this.dataBinding;
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
        }

        // With a lifecycle owner set, LiveData expressions in the layout refresh while the
        // fragment is active; without it they would not update.
        binding.setLifecycleOwner(this);
        SignInBinding signInBinding = this.dataBinding;
        if(signInBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
        }

        signInBinding.setViewModel(this.getMViewModel());
        // Without arguments mobile stays null, which later makes resend and sign-in throw;
        // newInstance always supplies them.
        if( this.getArguments() != null) {
            Bundle arguments =  this.getArguments();
            if(arguments == null) {
                Intrinsics.throwNpe();
            }

            mobile = arguments.getString("mobile");
        }

        binding = this.dataBinding;
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
        }

        return binding.getRoot();
    }

    /**
     * The first call creates or fetches the view model from this fragment's ViewModelStore; later
     * calls return that same instance.
     */
    public final AccountViewModel getMViewModel() {
        Lazy lazy = this.viewModelLazy;
        KProperty property = $$delegatedProperties[0];
        return (AccountViewModel)lazy.getValue();
    }

    /**
     * Tells the tapped view apart by reference against three buttons from the binding; any other
     * view is ignored. Each branch first records a tracking event, then calls the view model with
     * the host activity or context.
     */
    @Override
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        SignInBinding binding = this.dataBinding;
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
        }

        FragmentActivity activity;
        FragmentActivity hostActivity;
        VerificationCodeView codeView;
        // Resend: restores the normal code text colour and requests a new SMS for mobile; throws
        // if the fragment is detached or mobile is null.
        if(v == binding.resendBtn) {
            trackEvent("resend", "resend", null, null);
            binding = this.dataBinding;
            if(binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            }

            codeView = binding.verifyCodeView;
            Intrinsics.checkExpressionValueIsNotNull(codeView, "mDataBinding.verifyCodeView");
            activity = getActivity();
            if(activity == null) {
                Intrinsics.throwNpe();
            }

            codeView.setEtTextColor(ContextCompat.getColor(activity, R.color.black_deep));
            AccountViewModel viewModel = this.getMViewModel();
            Context context = getContext();
            if(context == null) {
                Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            String mobileNumber = this.mobile;
            if(mobileNumber == null) {
                Intrinsics.throwNpe();
            }

            viewModel.sendSmsCode(context, mobileNumber);
        } else {
            SignInBinding currentBinding = this.dataBinding;
            if(currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            }

            // Sign-in: also restores the code text colour before trying to log in with mobile and
            // signCode.
            if(v == currentBinding.signBtn) {
                trackEvent("signin", "signin", null, null);
                currentBinding = this.dataBinding;
                if(currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
                }

                codeView = currentBinding.verifyCodeView;
                Intrinsics.checkExpressionValueIsNotNull(codeView, "mDataBinding.verifyCodeView");
                activity = getActivity();
                if(activity == null) {
                    Intrinsics.throwNpe();
                }

                codeView.setEtTextColor(ContextCompat.getColor(activity, R.color.black_deep));
                // TextUtils.isEmpty treats null and "" alike, so with no code the tap only records
                // the event and recolours the text.
                if(!TextUtils.isEmpty(this.signCode)) {
                    AccountViewModel signInViewModel = this.getMViewModel();
                    hostActivity = getActivity();
                    if(hostActivity == null) {
                        Intrinsics.throwNpe();
                    }

                    Intrinsics.checkExpressionValueIsNotNull(hostActivity, "activity!!");
                    String mobileNumber = this.mobile;
                    if(mobileNumber == null) {
                        Intrinsics.throwNpe();
                    }

                    String code = this.signCode;
                    if(code == null) {
                        Intrinsics.throwNpe();
                    }

                    signInViewModel.loginWithSmsCode(hostActivity, mobileNumber, code);
                }
            } else {
                currentBinding = this.dataBinding;
                if(currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
                }

                // Tracked under spm key "signup" with event name "fb_login"; this login needs only
                // the host activity, not the mobile number.
                if(v == currentBinding.facebookSignBtn) {
                    trackEvent("signup", "fb_login", null, null);
                    AccountViewModel facebookViewModel = this.getMViewModel();
                    hostActivity = this.getActivity();
                    if(hostActivity == null) {
                        Intrinsics.throwNpe();
                    }

                    Intrinsics.checkExpressionValueIsNotNull(hostActivity, "activity!!");
                    facebookViewModel.loginWithFacebook(hostActivity);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        UTAnalytics analytics = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
        // Matched by pageDisAppear in onPause. The properties are updated after the page appears,
        // so they apply to the page that is now current.
        analytics.getDefaultTracker().pageAppear(this.getActivity(), "page_vseek_signcode");
        // ev_ct is fixed to "login" here, whereas trackEvent takes it from EventContentHelper for
        // the host activity.
        Map<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", SpmConfig.PageTracker.pageSpm("signcode"));
        properties.put("ev_ct", "login");
        properties.put("entry_type", EntryType.getEntryType());
        analytics = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
        analytics.getDefaultTracker().updatePageProperties(this.getActivity(), properties);
    }

    /**
     * Writes status "1" when the code view has any text and "0" otherwise; with two digits typed
     * it records "1". Reads the binding, so it throws if called before onCreateView.
     */
    @Override
    public void putBackProperty(Map<String, String> backProperty, boolean isFinishing) {
        Intrinsics.checkParameterIsNotNull(backProperty, "backProperty");
        SignInBinding binding = this.dataBinding;
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
        }

        VerificationCodeView codeView = binding.verifyCodeView;
        backProperty.put("status", codeView.hasText()?"1":"0");
    }

    /**
     * Wires the inflated view: toolbar, privacy tips, LiveData observers, the code change listener
     * and the three click listeners that onClick handles. The observers use getViewLifecycleOwner,
     * so they are removed when the view is destroyed and a recreated view does not collect
     * duplicates. They receive values only once that owner is started, which is after this method
     * returns.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.fragmentView = view;
        this.initToolbar(view);
        AccountActivity.Companion companion = AccountActivity.Companion2;
        SignInBinding binding = this.dataBinding;
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
        }

        TextView tipsView = binding.signTips;
        Intrinsics.checkExpressionValueIsNotNull(tipsView, "mDataBinding.signTips");
        companion.setPrivacyTips(tipsView);
        this.getMViewModel().getResendCountdown().observe(this.getViewLifecycleOwner(), new ResendCountdownObserver(this));
        this.getMViewModel().getVerifySession().observe(this.getViewLifecycleOwner(), new SmsVerifySessionObserver(this));
        this.getMViewModel().getVerifyCodeError().observe(this.getViewLifecycleOwner(), new VerifyCodeErrorObserver(this));
        binding = this.dataBinding;
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
        }

        binding.verifyCodeView.setOnCodeChangeListener(new VerifyCodeListener(this));
        this.getMViewModel().getVerifyButtonState().observe(this.getViewLifecycleOwner(), new SmsVerifyButtonObserver(this));
        binding = this.dataBinding;
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
        }

        binding.resendBtn.setOnClickListener(this);
        binding = this.dataBinding;
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
        }

        binding.signBtn.setOnClickListener(this);
        binding = this.dataBinding;
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
        }

        binding.facebookSignBtn.setOnClickListener(this);
        binding = this.dataBinding;
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
        }

        SignInButton signButton = binding.signBtn;
        Intrinsics.checkExpressionValueIsNotNull(signButton, "mDataBinding.signBtn");
        // Sign-in starts disabled each time the view is created; nothing in this method enables it
        // again.
        signButton.setEnabled(false);
    }

    // Static accessor for the data binding; fails if it has not been inflated yet.
    public static final SignInBinding getBinding(SmsVerifyFragment fragment) {
        SignInBinding binding = fragment.dataBinding;
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
        }

        return binding;
    }

    // Static accessor for the view model.
    public static final AccountViewModel getViewModel(SmsVerifyFragment fragment) {
        return fragment.getMViewModel();
    }

    @Override
    public void clearViewCache() {
        if(this.viewCache12 != null) {
            this.viewCache12.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView so no cached entries outlive the destroyed view.
        this.clearViewCache();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Packs mobile under the "mobile" key that onCreateView reads back; a null mobile is
         * rejected before any fragment is created.
         */
        public final SmsVerifyFragment newInstance(String mobile) {
            Intrinsics.checkParameterIsNotNull(mobile, "mobile");
            Bundle bundle = TextUtil.makeBundle("mobile", mobile);
            SmsVerifyFragment fragment = new SmsVerifyFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Sends a check_signcode event for the signcode page with the given status. error_code is
         * added only when errorCode is zero or more, so trackCheckResult(1, -1) omits it while
         * trackCheckResult(0, 40) sends error_code "40". Unlike trackEvent it needs no activity,
         * since the page name and spm come from fixed strings.
         */
        public final void trackCheckResult(int status, long errorCode) {
            UTCustomHitBuilder builder = new UTCustomHitBuilder("check_signcode");
            builder.setEventPage("page_vseek_signcode");
            builder.setProperty("ev_ct", "login");
            builder.setProperty("spm", SpmConfig.PageTracker.pageSpm("signcode"));
            builder.setProperty("status", String.valueOf(status));
            builder.setProperty("entry_type", EntryType.getEntryType());
            if(errorCode >= 0L) {
                builder.setProperty("error_code", String.valueOf(errorCode));
            }

            UTAnalytics analytics = UTAnalytics.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
            analytics.getDefaultTracker().send(builder.build());
        }

        // Static accessor for trackCheckResult.
        public static final void trackCheckResult(SmsVerifyFragment.Companion companion, int status, long errorCode) {
            companion.trackCheckResult(status, errorCode);
        }
    }
}
