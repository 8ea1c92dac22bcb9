/*
 * Runs a sign-in screen whose one button starts a Facebook login through AccountViewModel, and
 * reports page views and clicks to UTAnalytics. onCreateView must run first, because it builds the
 * binding and ViewModel that every other method uses. onViewCreated then wires a throttled click
 * listener and two LiveData observers, each given this fragment. A click moves the button into its
 * loading state with a 300 ms margin animation, and the login starts only when that animation
 * ends.
 */
package com.garrovan.business.account.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.tordania.account.core.track.entry.EntryType
import com.base.stat.track.util.EventContentHelper
import app.device.ScreenMetrics
import app.page.PageTracker
import android.text.method.LinkMovementMethod
import app.ui.click.ThrottledClickListener
import app.account.login.observers.AccountFollowLoadObserver
import app.account.login.observers.AccountFollowLoginObserver
import com.garrovan.business.account.login.viewmodel.AccountViewModel
import app.databinding2.SignInBinding2
import com.tordania.framework.fragment.BaseFragment
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import com.garrovan.id.R

/** 账户登录页 */
class AccountFollowFragment : BaseFragment(), View.OnClickListener {

  // Binding fields by layout id: signInButton facebook_sign_btn, titleText sign_tips, subtitleText title.
  private lateinit var dataBinding: SignInBinding2
  /**
   * Created in onCreateView with this fragment as owner, and also bound into the layout.
   */
  lateinit var mViewModel: AccountViewModel

  /**
   * Marks the page as appeared, then attaches spm, entry type and a fixed "login" event content to
   * it.
   */
  override fun onVisible() {
    val hashMap = HashMap<String, String>()

    val defaultTracker = UTAnalytics.getInstance().defaultTracker
    defaultTracker.pageAppear(activity, "page_vseek_sign")

    hashMap["spm-cnt"] = PageTracker.pageSpmOf("sign")
    hashMap["entry_type"] = EntryType.getEntryType()

    hashMap["ev_ct"] = "login"

    val defaultTracker1 = UTAnalytics.getInstance().defaultTracker
    defaultTracker1.updatePageProperties(activity, hashMap)
  }

  /** 更新加载中状态。 */
  fun setLoadingState(isLoading: Boolean) {
    dataBinding.signInButton.setLoading(isLoading)
    dataBinding.signInButton.isEnabled = !isLoading

    dataBinding.signInButton.setLoading(isLoading)
    dataBinding.subtitleText.isEnabled = !isLoading
    // While loading, the subtitle shows the loading text. Otherwise it shows the "title" argument,
    // or the default tip when there are no arguments or no such key.
    dataBinding.subtitleText.text =
        if (isLoading) getString(R.string.loading)
        else (arguments?.getString("title") ?: getString(R.string.login_main_tips))
  }


  /**
   * Closes the page view opened in onVisible, as onPause also does.
   */
  override fun onStayDuration(duration: Long) {
    UTAnalytics.getInstance().defaultTracker.pageDisAppear(activity)
  }

  override fun onClick(v: View) {
    when (v) {
      dataBinding.signInButton -> {
        animateSignInButton(true)
        val context = activity!!
        val pageName = PageTracker.pageInfo(context).pageName

        val evCt: String = EventContentHelper.getEvCt(context)
        // The "fb" hit is sent at once, before the animation finishes and the login starts.
        val builder: UTHitBuilders.UTHitBuilder = UTHitBuilders.UTCustomHitBuilder("fb")
        builder.setProperty("spm", PageTracker.spmOf(pageName, "signin", "1"))
        builder.setProperty("ev_ct", evCt)
        builder.setProperty("entry_type", EntryType.getEntryType())
        UTAnalytics
            .getInstance().defaultTracker
            .send(builder.build())
      }
    }
  }


  override fun onPause() {
    super.onPause()
    UTAnalytics.getInstance().defaultTracker.pageDisAppear(activity)
  }


  // ----------------------- Life Cycle -----------------------------------------

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Outside AccountActivity, the entry type is reset before onVisible and the click hit read it.
    if (activity !is AccountActivity) {
      EntryType.setEntryType(null)
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    dataBinding =
        DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_account_follow,
            container,
            false
        )
    dataBinding.lifecycleOwner = this
    mViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
    dataBinding.viewModel = mViewModel
    // Starts idle: button enabled, subtitle showing its title text.
    setLoadingState(false)
    return dataBinding.root
  }

  public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    fragmentView = view

    initToolbar(view)

    // Privacy tips are set into titleText only when the host is AccountActivity. The movement
    // method below makes its links clickable.
    if (activity is AccountActivity) {
      AccountActivity.Companion2.setPrivacyTips(dataBinding.titleText)
    }

    dataBinding.titleText.movementMethod = LinkMovementMethod.getInstance()

    // 事件监听注册
    dataBinding.signInButton.setOnClickListener(ThrottledClickListener(this))

    // LiveData 监听数据返回
    mViewModel.loginResult.observe(viewLifecycleOwner, AccountFollowLoginObserver(this))
    mViewModel.loadResult.observe(viewLifecycleOwner, AccountFollowLoadObserver(this))
  }

  fun animateSignInButton(shouldShrink: Boolean) {
    // Do not re-run the animation if the button is already in the set state.
    if (dataBinding.signInButton.isEnabled && !shouldShrink) return
    // Enabled means not loading. A shrink while loading, or a restore while idle, returns early,
    // so repeated calls cannot start a second login.
    if (!dataBinding.signInButton.isEnabled && shouldShrink) return
    setLoadingState(shouldShrink)

    val animatorSet = AnimatorSet()

    // 按钮原有的上边距
    val buttonSpacing = (dataBinding.signInButton.layoutParams as ConstraintLayout.LayoutParams).topMargin
    // Copies the current constraints, so each frame changes only the button's top connection.
    val buttonConstraint = ConstraintSet().apply { clone(dataBinding.contentLayout) }
    val animator =
        when {
          // Offsets are added to the margin read above. applyTo writes the margin into the
          // button's layout params, so a restore reads the grown margin and subtracts the same
          // 64dp. For example, at density 3 with a 24px margin, a shrink ends at 24+192=216px and
          // a restore ends at 216-192=24px.
          shouldShrink -> ValueAnimator.ofInt(0, ScreenMetrics.dpToPx(64F))
          else -> ValueAnimator.ofInt(0, ScreenMetrics.dpToPx(-64F))
        }
    val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
      val marginValue = animation.animatedValue as Int + buttonSpacing
      buttonConstraint.connect(R.id.facebook_sign_btn, ConstraintSet.TOP, R.id.title, ConstraintSet.BOTTOM, marginValue)
      val contentLayout = dataBinding.contentLayout
      buttonConstraint.applyTo(contentLayout)
      contentLayout.setConstraintSet(null)
    }

    animator.addUpdateListener(updateListener)

    val animListener = object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        // The login starts only after a shrink, when the button is already disabled and shows
        // loading.
        if (shouldShrink) {
          startFacebookLogin()
        }
      }
    }
    animatorSet.apply {
      addListener(animListener)
      playTogether(animator)
      duration = 300L
      interpolator = DecelerateInterpolator()
      start()
    }
  }

  /**
   * 启动facebook登录。
   */
  private fun startFacebookLogin() {
    // The animation can end after the fragment has left its activity. In that case activity is
    // null and the login is skipped.
    if (activity != null) {
      mViewModel.loginWithFacebook(activity!!)
    }
  }
}
