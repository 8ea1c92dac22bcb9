/*
 * Shows the message box category screen. onCreateView inflates a data-bound layout, hands it the
 * activity-scoped MsgCategoryVM, ties the binding to this fragment's lifecycle and passes the
 * toolbar to the immersive status bar controller. onVisible reports a page appearance and the
 * page's spm-cnt property to UTAnalytics each time the fragment becomes visible. The binding must
 * be set in onCreateView before the view model or toolbar are used, since each read throws while
 * it is null.
 */
package com.garrovan.business.msgbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.fragment.BaseFragment;
import com.garrovan.id.R;

import com.platform.stat.spm.SpmConfig;
import app.common.ui.statusbar.ImmersiveStatusBar;

import app.databinding2.MsgBoxCategoryBinding;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelLazy;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Registered with ARouter under this path, so it can be opened by route string instead of by
 * class.
 */
@Route(path = "/msgbox/home")
public final class MsgCategoryFragment extends BaseFragment {
    /**
     * Set in onCreateView; every read checks it and throws an uninitialized-property error while
     * it is still null.
     */
    public MsgBoxCategoryBinding mBinding;

    /**
     * Holds one KProperty describing the mViewModel delegate, read at index 0 when the view model
     * is fetched.
     */
    public static final KProperty[] propertyDelegates;
    /**
     * The store and factory come from the activity that requireActivity() returns, through
     * ViewModelStoreProducer and ViewModelFactory. The activity must be available when the value
     * is first read.
     */
    public final Lazy mViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(MsgCategoryVM.class), new ViewModelStoreProducer(this), new ViewModelFactory(this));
    /**
     * Only cleared here, never recreated; clearViewCache tolerates it being null.
     */
    public HashMap viewCache;

    static {
        KProperty[] kPropertyArr = new KProperty[1];
        PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MsgCategoryFragment.class), "mViewModel", "getMViewModel()Lcom/garrovan/business/msgbox/MsgCategoryVM;");
        Reflection.property1(viewModelProperty);
        kPropertyArr[0] = viewModelProperty;
        propertyDelegates = kPropertyArr;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }
        // DataBindingUtil returns the generated binding for fragment_msgbox_home; the cast
        // requires that class to be MsgBoxCategoryBinding.
        ViewDataBinding inflated = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_msgbox_home, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(\u2026x_home, container, false)");
        this.mBinding = (MsgBoxCategoryBinding) inflated;
        MsgBoxCategoryBinding msgBoxCategoryBinding = this.mBinding;
        if (msgBoxCategoryBinding != null) {
            Lazy lazy = this.mViewModel;
            KProperty kProperty = propertyDelegates[0];
            // The first read of the lazy creates or fetches the view model from the activity's
            // store, so the activity must be attached here, and the layout then binds to that
            // shared instance.
            msgBoxCategoryBinding.setViewModel((MsgCategoryVM) lazy.getValue());
            ViewDataBinding viewDataBinding = this.mBinding;
            if (viewDataBinding != null) {
                // Lets LiveData expressions in the layout follow this fragment's lifecycle.
                viewDataBinding.setLifecycleOwner(this);
                ImmersiveStatusBar.StatusBarController statusBarController = ImmersiveStatusBar.CONTROLLER;
                MsgBoxCategoryBinding msgBoxCategoryBinding2 = this.mBinding;
                if (msgBoxCategoryBinding2 != null) {
                    Toolbar toolbar = msgBoxCategoryBinding2.toolbar;
                    Intrinsics.checkExpressionValueIsNotNull(toolbar, "mBinding.toolbar");
                    // Runs after inflation so the toolbar view already exists when the shared
                    // controller adjusts it.
                    statusBarController.adjustToolbar(toolbar);
                    ViewDataBinding viewDataBinding2 = this.mBinding;
                    if (viewDataBinding2 != null) {
                        return viewDataBinding2.getRoot();
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        throw null;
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
        // Runs after the base class has torn down the view, every time the view goes away.
        clearViewCache();
    }

    @Override
    public void onVisible() {
        // The map holds a single spm-cnt entry built from "message".
        Map hashMap = new HashMap();
        UTAnalytics instance = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "UTAnalytics.getInstance()");
        // Both tracker calls pass getActivity(), which is null if the fragment is detached; the
        // page appearance is reported first and its properties updated after, for the same
        // activity.
        instance.getDefaultTracker().pageAppear(getActivity(), "page_vseek_message");
        hashMap.put("spm-cnt", SpmConfig.INSTANCE.buildSpmCnt("message"));
        UTAnalytics instance2 = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance2, "UTAnalytics.getInstance()");
        instance2.getDefaultTracker().updatePageProperties(getActivity(), (Map<String, String>) hashMap);
    }
}
