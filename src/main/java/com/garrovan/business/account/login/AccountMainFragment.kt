/*
 * Shows the account sign-in screen with a Facebook button and a phone button, and sends analytics
 * for page views and clicks. Tapping the Facebook button animates the layout into a loading state,
 * and when the animation ends it asks the view model to authenticate. Tapping the phone button
 * opens SMS login, either inside AccountActivity or through the router. The view model's loading
 * state and login result are observed from onViewCreated. setLoading and animateSignButtons share
 * the sign-in button's enabled flag as the marker of a sign-in in progress, so the binding must be
 * inflated before either of them runs.
 */
package com.garrovan.business.account.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.tordania.account.core.track.entry.EntryType
import com.base.stat.track.util.EventContentHelper
import com.platform.stat.spm.SpmConfig
import android.text.method.LinkMovementMethod
import app.device.ScreenMetrics
import app.util2.AppUtils
import app.ui.click.ThrottledClickListener
import app.account.login.observers.AccountMainLoadObserver
import app.account.login.observers.AccountMainLoginObserver
import com.garrovan.business.account.login.viewmodel.AccountViewModel
import app.databinding2.SignInBindingBase
import com.tordania.framework.fragment.BaseFragment
import com.garrovan.id.R
import com.alibaba.android.arouter.launcher.ARouter
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders.UTControlHitBuilder
import androidx.lifecycle.ViewModelProviders
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentTransaction

class AccountMainFragment : BaseFragment(), View.OnClickListener {
    companion object {
        const val KEY_FIRST_LAUNCH = "first_launch"

        private const val KEY_TITLE = "title"

        /**
         * Starts authentication through the view model with the host activity. It does nothing if
         * the fragment has no activity. It is called from the end of the sign-in animation.
         */
        fun startFacebookLogin(fragment: AccountMainFragment) {
            if (fragment.activity != null) {
                fragment.mViewModel.auth(fragment.activity!!)
            }
        }

        /**
         * The first-launch flag and title are written first, then any extra bundle is merged on
         * top. An extra entry under "first_launch" or "title" replaces the passed value. A null
         * title is stored as null, so setLoading falls back to the default tips text.
         */
        fun newInstance(
            isFirstLaunch: Boolean,
            title: String?,
            bundle: Bundle?
        ): AccountMainFragment {
            val accountMainFragment = AccountMainFragment()
            val arguments = Bundle()
            arguments.putBoolean(KEY_FIRST_LAUNCH, isFirstLaunch)
            arguments.putString(KEY_TITLE, title)
            if (bundle != null) {
                arguments.putAll(bundle)
            }
            accountMainFragment.arguments = arguments
            return accountMainFragment
        }
    }

    // Binding fields by layout id: signInButton facebook_sign_btn, titleView phone_sign_btn,
    // subtitleView sign_tips, tipsView title.
    lateinit var mDataBinding: SignInBindingBase
    /**
     * Scoped to this fragment in onCreateView. startFacebookLogin reads it, so it must be set
     * before the sign-in animation can finish.
     */
    lateinit var mViewModel: AccountViewModel

    /**
     * Reports the page appearance with its spm, entry type and event-content properties to the
     * default tracker. onPause reports the matching disappearance.
     */
    override fun onVisible() {
        val params = HashMap<String, String>()
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(activity, "page_vseek_sign")
        params["spm-cnt"] = SpmConfig.PageTracker.buildSpmCnt("sign")
        params["entry_type"] = EntryType.getEntryType()
        params["ev_ct"] = "login"
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, params)
    }

    override fun onPause() {
        super.onPause()
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Outside AccountActivity the entry type is cleared, so later tracking events from this
        // fragment send the cleared value.
        if (activity !is AccountActivity) {
            EntryType.setEntryType(null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_account_main, container, false)
        mDataBinding.lifecycleOwner = this
        mViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
        mDataBinding.viewModel = mViewModel
        // Starts in the idle state: the button is enabled, the phone option and toolbar are
        // visible, and the tips text comes from the arguments.
        setLoading(false)
        return mDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fragmentView = view
        initToolbar(view)
        if (activity is AccountActivity) {
            AccountActivity.Companion2.setPrivacyTips(mDataBinding.subtitleView)
        }
        mDataBinding.subtitleView.movementMethod = LinkMovementMethod.getInstance()
        // Both buttons route through ThrottledClickListener into onClick, which tells them apart
        // by view identity.
        mDataBinding.signInButton.setOnClickListener(ThrottledClickListener(this))
        mDataBinding.titleView.setOnClickListener(ThrottledClickListener(this))
        // Observed with the view lifecycle, so these observers are removed when the view is
        // destroyed and attached again when it is recreated.
        mViewModel.loginResult.observe(viewLifecycleOwner, AccountMainLoginObserver(this))
        mViewModel.loadingState.observe(viewLifecycleOwner, AccountMainLoadObserver(this))
    }

    override fun onClick(v: View) {
        if (v == mDataBinding.signInButton) {
            animateSignButtons(true)
            // Records index 1 with event "fb". The actual login starts only when the animation
            // ends.
            trackLoginClick("1", "fb")
        } else if (v == mDataBinding.titleView) {
            trackLoginClick("2", "phone")
            val name = SpmConfig.PageTracker.getPageInfo(activity!!).pageName
            val properties = HashMap<String, String>()
            properties["spm-url"] =
                SpmConfig.PageTracker.buildSpm(name, "signin", "2")
            // Passes this page's spm to whichever page opens next.
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties)
            if (activity is AccountActivity) {
                if (activity != null) {
                    // Inside AccountActivity, SMS login replaces the fragment container and goes
                    // on the back stack under its class name, so Back returns to this screen.
                    val smsLoginFragment = SmsLoginFragment()
                    val supportFragmentManager =
                        activity!!.supportFragmentManager
                    val simpleName = SmsLoginFragment::class.java.simpleName
                    val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                    transaction.replace(
                        R.id.fragment_container,
                        smsLoginFragment,
                        simpleName
                    )
                    transaction.addToBackStack(simpleName)
                    transaction.commit()
                }
            } else {
                ARouter.getInstance().build("/account/login/main")
                    .withInt("platform_id", 2)
                    .navigation()
            }
        }
    }

    /**
     * Sends a control-hit event whose spm is built from the current page name, the "signin" block
     * and logIndex. It needs an attached activity, because activity!! throws otherwise.
     */
    fun trackLoginClick(logIndex: String?, event: String?) {
        val activity = activity!!
        val pageName = SpmConfig.PageTracker.getPageInfo(activity).pageName
        val ev_ct = EventContentHelper.getEvCt(activity)
        val builder = UTControlHitBuilder(AppUtils.pageName(activity), event)
        builder.setProperty("spm", SpmConfig.PageTracker.buildSpm(pageName, "signin", logIndex))
        builder.setProperty("ev_ct", ev_ct)
        builder.setProperty("entry_type", EntryType.getEntryType())
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build())
    }

    fun animateSignButtons(doSignIn: Boolean) {
        // Runs only when the enabled flag matches the direction: signing in needs an enabled
        // button, and reverting needs a disabled one. A second call in the same direction returns
        // early because setLoading has already flipped the flag.
        if (mDataBinding.signInButton.isEnabled && !doSignIn) {
            return
        }
        if (!mDataBinding.signInButton.isEnabled && doSignIn) {
            return
        }
        setLoading(doSignIn)
        val ani = AnimatorSet()
        // This is the margin at the start of this run. applyTo writes the animated margin into the
        // button's layout params, so a later revert offsets from where sign-in left it. For
        // example, with a 100 px margin and 64 dp = 128 px, sign-in animates 100→228 and a revert
        // animates 228→100.
        val preHide = (mDataBinding.signInButton.layoutParams as ConstraintLayout.LayoutParams).topMargin
        val cs = ConstraintSet()
        cs.clone(mDataBinding.rootLayout)
        val hiderAni: ValueAnimator
        val alphaAniButton: ObjectAnimator
        if (doSignIn) {
            hiderAni = ValueAnimator.ofInt(0, ScreenMetrics.dpToPx(64.0f))
            alphaAniButton = ObjectAnimator.ofFloat(mDataBinding.titleView, "alpha", 1.0f, 0.0f)
        } else {
            hiderAni = ValueAnimator.ofInt(0, ScreenMetrics.dpToPx(-64.0f))
            alphaAniButton = ObjectAnimator.ofFloat(mDataBinding.titleView, "alpha", 0.0f, 1.0f)
        }
        // On each frame, the cloned set is rewritten with the new margin and applied to the root
        // layout.
        hiderAni.addUpdateListener { animation ->
            val h = animation.animatedValue as Int
            // Connects the button's top to the title's bottom with the animated margin
            cs.connect(R.id.facebook_sign_btn, ConstraintSet.TOP, R.id.title, ConstraintSet.BOTTOM, preHide + h)
            cs.applyTo(mDataBinding.rootLayout)
            mDataBinding.rootLayout.setConstraintSet(null)
        }
        // Listens on the whole set, so login starts only after both animations finish, and only in
        // the sign-in direction.
        ani.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (doSignIn) {
                    startFacebookLogin(this@AccountMainFragment)
                }
            }
        })
        ani.playTogether(hiderAni, alphaAniButton)
        ani.duration = 300
        ani.interpolator = DecelerateInterpolator()
        ani.start()
    }

    /**
     * Toggles between the loading and idle states. The enabled flag set here is the one
     * animateSignButtons checks.
     */
    fun setLoading(loading: Boolean) {
        mDataBinding.signInButton.setLoading(loading)
        mDataBinding.signInButton.isEnabled = !loading
        mDataBinding.signInButton.setLoading(loading)
        mDataBinding.titleView.visibility = if (loading) View.GONE else View.VISIBLE
        mDataBinding.tipsView.isEnabled = !loading
        // The loading string is shown while loading. Otherwise the title argument is shown,
        // falling back to login_main_tips when either the arguments or the title are missing.
        var tipsTxt: String? = null
        if (loading) {
            tipsTxt = getString(R.string.loading)
        } else if (arguments != null) {
            tipsTxt = arguments!!.getString(KEY_TITLE)
            if (tipsTxt == null) {
                tipsTxt = getString(R.string.login_main_tips)
            }
        } else {
            tipsTxt = getString(R.string.login_main_tips)
        }
        mDataBinding.tipsView.text = tipsTxt
        mDataBinding.toolbar.visibility = if (loading) View.GONE else View.VISIBLE
    }

}
