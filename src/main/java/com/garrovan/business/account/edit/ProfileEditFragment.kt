/*
 * Edits a profile's nickname, description, gender and avatar against the account info held by a
 * view model shared with the host activity. onViewCreated wires click listeners, text watchers and
 * LiveData observers. Each gender tap calls updateConfirmEnabled, which publishes 0 or 1 into
 * confirmState. On confirm, only the changed fields go into a UserData and an analytics event is
 * sent. The view model then saves that data, or the activity finishes when nothing changed.
 * showValidationError turns a returned code into a red field and message, or into a toast.
 */
package com.garrovan.business.account.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelLazy

import com.alibaba.android.arouter.facade.annotation.Route
import com.tordania.account.core.data.entity.UserData
import com.tordania.framework.fragment.BaseFragment
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import com.garrovan.id.R
import app.databinding2.EditProfileBinding
import account.login.LoginMessages
import app.util.ApplicationContext
import com.platform.stat.spm.SpmConfig
import app.util.ToastHelper
import com.base.stat.track.util.EventContentHelper

@Route(path = "/profile/me/edit")
class ProfileEditFragment : BaseFragment(), View.OnClickListener {

    /**
     * The view model is scoped to the activity's store, so it outlives this fragment and keeps its
     * LiveData values across visits. That is why onViewCreated resets avatarPath.
     */
    private val mProfileViewModel: ProfileEditViewModel by ViewModelLazy(ProfileEditViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelProviderFactory })
    private var inputMethodManager: InputMethodManager? = null

    override fun onClick(v: View) {
        when (v.id) {
            // The two gender views act as a pair: selecting one deselects the other. Each tap
            // re-evaluates whether confirm should be enabled.
            R.id.female_view -> {
                mDataBinding.nicknameLabel.isSelected = true
                mDataBinding.birthdayLabel.isSelected = false
                updateConfirmEnabled()
            }
            R.id.male_view -> {
                mDataBinding.nicknameLabel.isSelected = false
                mDataBinding.birthdayLabel.isSelected = true
                updateConfirmEnabled()
            }
            R.id.confirm_button -> {
                // The manager is fetched lazily on the first confirm and reset to null in onDestroy.
                if (inputMethodManager == null) {
                    inputMethodManager = ApplicationContext.get().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                }
                // The keyboard is hidden through the root view's window token before the fragment
                // saves or finishes.
                inputMethodManager!!.hideSoftInputFromWindow(mDataBinding.root.windowToken, 0)
                val info = mProfileViewModel.accountInfo.value
                // userData stays null when account info is missing or nothing differs. Null leads
                // to finishing the activity instead of saving.
                var userData: UserData? = null
                if (info != null) {
                    userData = UserData()
                    // A picked avatar alone counts as a change, even though no UserData field is
                    // set for it here.
                    var hasUpdate = mProfileViewModel.avatarPath.value != null
                    val nickname = mDataBinding.bioInput.text.toString()
                    // Only fields that differ from the saved values are written. For example, if
                    // the saved nickName is "Ann" and bioInput still reads "Ann", nickName is left
                    // unset.
                    if (nickname != info.nickName) {
                        userData.nickName = nickname
                        hasUpdate = true
                    }
                    val introduction = mDataBinding.nicknameInput.text.toString()
                    if (introduction != info.description) {
                        userData.description = introduction
                        hasUpdate = true
                    }
                    val maleSelected = mDataBinding.birthdayLabel.isSelected
                    val femaleSelected = mDataBinding.nicknameLabel.isSelected
                    // Gender counts as changed when the saved gender is the opposite of the
                    // selected one. It also counts when neither is saved and either view is
                    // selected. For example, saved male and female_view tapped gives "female".
                    if (info.isFemale && maleSelected || info.isMale && femaleSelected || !info.isMale && !info.isFemale && (femaleSelected || maleSelected)) {
                        userData.gender = if (maleSelected) "male" else "female"
                        hasUpdate = true
                    }
                    // With no avatar and no differing field, the UserData built above is dropped.
                    if (!hasUpdate) {
                        userData = null
                    }
                }
                val fragmentActivity = activity!!
                val spmConfig = SpmConfig.with(fragmentActivity).pageSpm
                val evCt = EventContentHelper.getEvCt(fragmentActivity)
                val event = UTHitBuilders.UTCustomHitBuilder("confirm")
                event.setProperty("spm", SpmConfig.fetch(spmConfig, "navigate"))
                event.setProperty("ev_ct", evCt)
                // portal is "1" when an avatar path has been picked in this session, else "0".
                event.setProperty(
                    "portal",
                    if (mProfileViewModel.avatarPath.value != null) "1" else "0"
                )
                if (userData != null) {
                    val userData2 = userData
                    event.setProperty("nickname", userData2.nickName)
                    event.setProperty("introduction", userData2.description)
                    val gender = userData2.gender
                    if (gender != null) {
                        event.setProperty(
                            "gender",
                            if (gender.equals("male", ignoreCase = true)) "0" else "1"
                        )
                    }
                }
                UTAnalytics.getInstance().defaultTracker.send(event.build())
                if (userData != null) {
                    // Removing this owner's observers first keeps repeated confirms from stacking
                    // several result observers on the same LiveData.
                    mProfileViewModel.updateResult.removeObservers(this)
                    mProfileViewModel.updateResult.observe(this, ProfileSaveObserver(this))
                    // Error views are hidden and both inputs recoloured black before the request.
                    // This clears the red marks left by an earlier failed attempt.
                    mDataBinding.tipView.visibility = View.GONE
                    mDataBinding.genderLabel.visibility = View.GONE
                    mDataBinding.bioInput.setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.black
                        )
                    )
                    mDataBinding.nicknameInput.setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.black
                        )
                    )
                    mProfileViewModel.updateProfile(userData)
                } else {
                     activity?.finish()
                }
            }
            // Opening the avatar picker.
            R.id.avatar_area -> {
                // The observer is attached before the picker opens, so the chosen path reaches the
                // fragment. onActivityResult forwards the picker result to the view model.
                mProfileViewModel.avatarPath.removeObservers(this)
                mProfileViewModel.avatarPath.observe(this, AvatarPickObserver(this))
                ProfileEditViewModel.pickAvatar(this)
            }
        }
    }

    /**
     * Sets the confirm state to 1 when the edited profile differs from the saved account info, else 0.
     */
    fun updateConfirmEnabled() {
        // 1 means the edit differs from the saved profile; 0 means no change or an empty nickname.
        var value = 0
        val info = mProfileViewModel.accountInfo.value
        if (info != null) {
            val nickname = mDataBinding.bioInput.text.toString()
            // An empty bioInput always yields 0, even if the avatar or description changed.
            if (!TextUtils.isEmpty(nickname)) {
                // The text fields and the avatar are checked first; the gender comparison runs
                // only when none of them differ.
                if (nickname != info.nickName || mProfileViewModel.avatarPath.value != null || mDataBinding.nicknameInput.text
                        .toString() != info.description) {
                    value = 1
                } else {
                    val maleSelected = mDataBinding.birthdayLabel.isSelected
                    val femaleSelected = mDataBinding.nicknameLabel.isSelected
                    if (info.isFemale && maleSelected || info.isMale && femaleSelected || !info.isMale && !info.isFemale && (femaleSelected || maleSelected)) {
                        value = 1
                    }
                }
            }
        }
        // Written on every call, so confirmState always reflects the latest comparison.
        mProfileViewModel.confirmState.value = value
    }

    /**
     * Maps a code to UI feedback. Code 44400 marks bioInput red and shows tipView with the
     * sensitive-word text. Code 44401 marks nicknameInput red and shows genderLabel with the same
     * text. Code 44444 marks bioInput red and shows tipView with the already-used text. Any other
     * code shows a toast from LoginMessages. The next confirm clears these marks.
     */
    fun showValidationError(vr: Long?) {
        if (vr == null || vr != 44400L) {
            if (vr == null || vr != 44401L) {
                if (vr == null || vr != 44444L) {
                    ToastHelper.show(
                        LoginMessages.getErrorMessage(
                            ApplicationContext.get(),
                            vr!!
                        )
                    )
                    return
                }
                mDataBinding.bioInput.setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.red1
                    )
                )
                mDataBinding.tipView.visibility = View.VISIBLE
                mDataBinding.tipView.setText(R.string.nickname_has_been_used)
                return
            }
            mDataBinding.nicknameInput.setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.red1
                )
            )
            mDataBinding.genderLabel.visibility = View.VISIBLE
            mDataBinding.genderLabel.setText(R.string.nickname_has_sensitive_word)
            return
        }
        val string = R.string.nickname_has_sensitive_word
        mDataBinding.bioInput.setTextColor(ContextCompat.getColor(activity!!, R.color.red1))
        mDataBinding.tipView.visibility = View.VISIBLE
        mDataBinding.tipView.setText(string)
    }

    /**
     * A nested rather than inner class, so it holds no fragment reference. It only updates the
     * counter view.
     */
    open class CountTextWatcher(val maxLength: Int, val mCountView: TextView) : TextWatcher {

        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Shows the characters left, not the characters typed. With maxLength 15 and four
            // characters it shows 11. The count goes negative if the text is longer than
            // maxLength.
            val inputLength = maxLength - s.length
            mCountView.text = inputLength.toString()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every request code is forwarded unfiltered; the view model decides which results it
        // handles.
        mProfileViewModel.handleActivityResult(this, requestCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the cached manager, so a later confirm would fetch it again.
        inputMethodManager = null
    }

    override fun onResume() {
        super.onResume()
        val kv = HashMap<String, String>()
        kv["spm-cnt"] = SpmConfig.spmCnt("medetail")
        kv["ev_ct"] = "user"
        // Page properties are set on the tracker before the page is ended and re-entered under the
        // detail page name.
        UTAnalytics.getInstance().defaultTracker.updatePageProperties(activity, kv)
        UTAnalytics.getInstance().defaultTracker.pageDisAppear(activity)
        UTAnalytics.getInstance().defaultTracker.pageAppear(activity, "page_vseek_medetail")
    }

     /**
      * This is assigned when the layout is inflated in onCreateView. Reading it before that
      * throws. Its field names do not follow the layout ids: bioInput is nick_name_edit,
      * nicknameInput introduction_edit, tipView nick_name_error, genderLabel introduction_error,
      * birthdayLabel male_view, nicknameLabel female_view, saveButton confirm_button,
      * contentLayout avatar_area, locationLabel and bioLabel the two counters.
      */
     lateinit var mDataBinding: EditProfileBinding

    private var hasLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mDataBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_profile_edit,
            container,
            false
        )
        // Lets the binding observe LiveData with this fragment's lifecycle.
        mDataBinding.lifecycleOwner = this
        return mDataBinding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        fragmentView = view
        initToolbar(view)
        // Reading the lazy property creates or fetches the activity-scoped view model before any
        // observers are attached.
        mProfileViewModel
        mDataBinding.saveButton.setOnClickListener(this)
        // Confirm starts disabled until confirmState is evaluated.
        mDataBinding.saveButton.isEnabled = false
        mDataBinding.nicknameLabel.setOnClickListener(this)
        mDataBinding.birthdayLabel.setOnClickListener(this)
        mDataBinding.contentLayout.setOnClickListener(this)
        mProfileViewModel.confirmState.observe(this, ConfirmStateObserver(this))
        mDataBinding.nicknameInput.addTextChangedListener(
            IntroductionTextWatcher(
                this
            )
        )
        mProfileViewModel.accountInfo.observe(this, AccountInfoObserver(this))
        mProfileViewModel.errorCode.observe(this, ValidationErrorObserver(this))
        // Clears any avatar path left in the shared view model by an earlier visit, so it does not
        // count as a change here.
        mProfileViewModel.avatarPath.value = null
        // The nickname counter is given a limit of 15 and writes to locationLabel.
        mDataBinding.bioInput.addTextChangedListener(
            NicknameCountWatcher(
                this,
                15,
                mDataBinding.locationLabel
            )
        )
        // The description field gets a second watcher, with a limit of 104, that writes to
        // bioLabel.
        mDataBinding.nicknameInput.addTextChangedListener(
            IntroductionCountWatcher(
                this,
                104,
                mDataBinding.bioLabel
            )
        )
    }
}
