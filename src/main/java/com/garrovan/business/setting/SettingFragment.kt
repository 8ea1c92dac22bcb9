/*
 * Builds the settings screen and routes taps on it to sign-in, sign-out, about, clear-cache,
 * feedback and rating actions. onCreateView inflates mBinding and styles the status bar, and
 * onViewCreated then creates the adapter, registers the click listeners and observes three
 * LiveData sources from the shared SettingViewModel. A tap on emptyText branches on the current
 * login state, and a tap on a row branches on its rowType. Every handled tap is first logged
 * through trackClick, which needs the fragment to be attached to an activity. mBinding is
 * lateinit, so onClick and onViewCreated must only run after onCreateView has assigned it.
 */
package com.garrovan.business.setting

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelLazy
import app.setting.ListItemViewModel
import app.setting.SettingListAdapter
import app.setting.SettingViewModel
import com.alibaba.android.arouter.launcher.ARouter
import app.host.FragmentLauncher
import com.base.stat.track.util.EventContentHelper
import com.tordania.framework.fragment.BaseFragment
import com.platform.stat.spm.SpmConfig
import app.ui.click.ThrottledClickListener
import app.util.ApplicationContext
import app.common.ui.statusbar.ImmersiveStatusBar
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import app.databinding2.ListToolbarBinding
import com.garrovan.dialog.AbstractDialog
import com.garrovan.dialog.SimpleContentDialog
import com.garrovan.id.R

/**
 * Settings screen. The emptyText view acts as the sign-in/sign-out button, and list rows carry a
 * ListItemViewModel in their view tag.
 */
class SettingFragment : BaseFragment(), View.OnClickListener, AdapterView.OnItemClickListener {
    internal lateinit var mBinding: ListToolbarBinding
    private var viewCache: HashMap<Any, Any>? = null
    /**
     * Scoped to the activity's ViewModelStore, so this instance outlives the fragment's view and
     * is the same object any other user of that store gets for SettingViewModel.
     */
    internal val mViewModel: SettingViewModel by ViewModelLazy(SettingViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelProviderFactory })
    /**
     * Stays null until onViewCreated creates it.
     */
    internal var adapter: SettingListAdapter? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting, container, false)
        // The status bar styling applies only on API 23 and above; older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ImmersiveStatusBar.setStatusBarColor(requireActivity(), 0)
            ImmersiveStatusBar.setLightStatusBar(requireActivity().window, false)
            ImmersiveStatusBar.fitToolbar(mBinding.toolbar)
        }
        return mBinding.root
    }

    override fun onClick(v: View) {
        if (v === mBinding.emptyText) {
            // A login state that has not loaded yet is null, which falls through to the sign-in
            // branch.
            if (mViewModel.getLoginState().value == true) {
                trackClick("sign", "signout")
                val content = getString(R.string.if_sure_to_exit)
                val positive = getString(R.string.sign_out)
                val negative = getString(R.string.cancel)
                // This is an untitled confirmation dialog; SignOutListener receives this fragment
                // and handles the result.
                val dialog = SimpleContentDialog.Companion.newInstance(null, content, positive, negative, true, Gravity.CENTER)
                dialog.callback = SignOutListener(this)
                dialog.showDefault(childFragmentManager)
            } else {
                trackClick("sign", "signin")
                ARouter.getInstance().build("/account/login/main").withString("entry_type", "10").navigation()
                val extras: MutableMap<String, String> = HashMap()
                // These properties are attached to the next page view, so the login page's spm
                // points back to setting.sign.
                extras.put("spm-url", SpmConfig.buildSpm("setting", "sign"))
                UTAnalytics.getInstance().defaultTracker.updateNextPageProperties(extras)
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // A row whose tag is not a ListItemViewModel is ignored. This check also guarantees the !!
        // below cannot fail.
        if (view.tag !is ListItemViewModel) return
        val viewModel = view.tag as ListItemViewModel?
        // Item types: 1 rate on Google Play, 2 feedback, 4 about, 12 clear cache
        when (viewModel!!.rowType) {
            4 -> {
                trackClick("list", "about")
                // The route must resolve to a Fragment or the cast throws; only its class and
                // arguments are reused, and FragmentLauncher gets the application context.
                val aboutFragment = ARouter.getInstance().build("/setting/about").navigation() as Fragment
                FragmentLauncher.startFragment(ApplicationContext.get(), aboutFragment.javaClass, aboutFragment.arguments)
            }
            12 -> {
                trackClick("list", "clear")
                val title = getString(R.string.setting_item_clear_cache)
                val positive = getString(R.string.confirm)
                val negative = getString(R.string.cancel)
                val dialog = SimpleContentDialog.Companion.newInstance(title, null, positive, negative, true, Gravity.CENTER)
                dialog.callback = ClearCacheListener(this)
                // Unlike the sign-out dialog, which uses childFragmentManager, this one goes
                // through the fragment's own manager, and requireFragmentManager throws if the
                // fragment is detached.
                dialog.showDefault(requireFragmentManager())
            }
            2 -> {
                trackClick("list", "feedback")
                // A feedback row without a url records the click and does nothing else.
                val feedbackUrl: String = viewModel.url ?: return
                SettingActions.openUrl(feedbackUrl, getString(R.string.feedback_center_title))
            }
            1 -> {
                trackClick("list", "gplike")
                SettingActions.rateOnGooglePlay(context, null)
            }
        }
    }

    override fun putBackProperty(backProperty: MutableMap<String, String>, isTab: Boolean) {
        // A tab placement records "1" and any other placement records "2".
        backProperty.put("place", if (isTab) "1" else "2")
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fragmentView = view
        initToolbar(view)
        adapter = SettingListAdapter()
        // The lifecycle owner lets LiveData-backed expressions in the layout refresh themselves.
        mBinding.lifecycleOwner = this
        mBinding.viewModel = adapter
        mBinding.settingList.setOnItemClickListener(this)
        mBinding.emptyText.setOnClickListener(ThrottledClickListener(this))
        // Observing with viewLifecycleOwner drops these observers in onDestroyView, so recreating
        // the view does not stack duplicates.
        mViewModel.loadSettingItems(this).observe(viewLifecycleOwner, SettingItemsObserver(this))
        mViewModel.getLoginState().observe(viewLifecycleOwner, SettingFlagObserver(this))
        mViewModel.getCacheItem().observe(viewLifecycleOwner, CacheItemObserver(this))
    }

    /**
     * Sends a control hit named arg1 whose spm joins the current page's spmB with spmC; for
     * example, trackClick("list", "about") sends "about" with buildSpm(spmB, "list"). activity!!
     * throws when the fragment is detached.
     */
    fun trackClick(spmC: String, arg1: String) {
        val fragmentActivity: FragmentActivity = activity!!
        val spmB = SpmConfig.getPageSpm(fragmentActivity).spmB
        val evCt: String = EventContentHelper.getEvCt(fragmentActivity)
        val utEvent: UTHitBuilders.UTHitBuilder = UTHitBuilders.UTControlHitBuilder(arg1)
        utEvent.setProperty("spm", SpmConfig.buildSpm(spmB, spmC))
        utEvent.setProperty("ev_ct", evCt)
        UTAnalytics.getInstance().defaultTracker.send(utEvent.build())
    }

    override fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }

    public override fun onDestroyView() {
        // The cache is cleared only after the base class has finished tearing down the view.
        super.onDestroyView()
        clearViewCache()
    }
}
