package com.garrovan.business.account.edit

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import androidx.lifecycle.Observer

import com.tordania.account.core.data.source.local.AccountInfo

/** Fills the form from the saved account, then re-checks whether confirm is enabled. */
class AccountInfoObserver(private val fragment: ProfileEditFragment) : Observer<AccountInfo?> {
    override fun onChanged(info: AccountInfo?) {
        if (info == null) {
            return
        }
        val binding = fragment.mDataBinding
        binding.title.text = info.userId
        binding.avatar.setUrl(info.avatarUrl)
        binding.bioInput.setText(info.nickName)
        binding.nicknameInput.setText(info.description)
        binding.birthdayLabel.isSelected = info.isMale
        binding.nicknameLabel.isSelected = info.isFemale
        fragment.updateConfirmEnabled()
    }
}

/** Shows a newly picked avatar; picking one counts as a change. */
class AvatarPickObserver(private val fragment: ProfileEditFragment) : Observer<String?> {
    override fun onChanged(path: String?) {
        if (path != null) {
            fragment.mDataBinding.avatar.setUrl(path)
        }
        fragment.updateConfirmEnabled()
    }
}

/** Confirm is enabled only in state 1. */
class ConfirmStateObserver(private val fragment: ProfileEditFragment) : Observer<Int?> {
    override fun onChanged(state: Int?) {
        fragment.mDataBinding.saveButton.isEnabled = state == 1
    }
}

/** A failed save marks the field its code names, or shows the code's message. */
class ValidationErrorObserver(private val fragment: ProfileEditFragment) : Observer<Long?> {
    override fun onChanged(code: Long?) {
        if (code != null) {
            fragment.showValidationError(code)
        }
    }
}

/** A saved profile closes the page. */
class ProfileSaveObserver(private val fragment: ProfileEditFragment) : Observer<Boolean?> {
    override fun onChanged(saved: Boolean?) {
        if (saved == true) {
            fragment.activity?.finish()
        }
    }
}

/** Every change of the introduction re-checks whether confirm is enabled. */
class IntroductionTextWatcher(private val fragment: ProfileEditFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        fragment.updateConfirmEnabled()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}

/** Counts the nickname down and re-checks whether confirm is enabled. */
class NicknameCountWatcher(private val fragment: ProfileEditFragment, maxLength: Int, countView: TextView) :
    ProfileEditFragment.CountTextWatcher(maxLength, countView) {
    override fun afterTextChanged(s: Editable) {
        fragment.updateConfirmEnabled()
    }
}

/** Counts the introduction down; IntroductionTextWatcher re-checks confirm. */
class IntroductionCountWatcher(fragment: ProfileEditFragment, maxLength: Int, countView: TextView) :
    ProfileEditFragment.CountTextWatcher(maxLength, countView)
