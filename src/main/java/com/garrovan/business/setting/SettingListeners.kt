package com.garrovan.business.setting

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Observer
import app.router.UrlRouter
import app.setting.ListItemViewModel
import com.garrovan.id.R
import com.tordania.account.core.AccountManager
import com.tordania.account.core.data.source.local.AccountInfo
import h.a.callback.DefaultCallback

/** Puts the built rows into the settings list. */
class SettingItemsObserver(private val fragment: SettingFragment) : Observer<ArrayList<ListItemViewModel>> {
    override fun onChanged(items: ArrayList<ListItemViewModel>) {
        val adapter = fragment.adapter ?: return
        adapter.items = items
        adapter.notifyDataSetChanged()
    }
}

/** The sign-in button reads "Sign out" while signed in. */
class SettingFlagObserver(private val fragment: SettingFragment) : Observer<Boolean> {
    override fun onChanged(loggedIn: Boolean) {
        fragment.mBinding.emptyText.setText(if (loggedIn) R.string.sign_out else R.string.sign_in)
    }
}

/** Swaps the clear-cache row for its newest form (with or without the cache size). */
class CacheItemObserver(private val fragment: SettingFragment) : Observer<ListItemViewModel> {
    override fun onChanged(item: ListItemViewModel) {
        val adapter = fragment.adapter ?: return
        val index = adapter.items.indexOfFirst { it.rowType == item.rowType }
        if (index >= 0) {
            adapter.items[index] = item
            adapter.notifyDataSetChanged()
        }
    }
}

/** Confirming the sign-out dialog signs the user out, which the account's followers hear. */
class SignOutListener(private val fragment: SettingFragment) : DefaultCallback<Any>() {
    override fun onComplete() {
        AccountManager.instance.updateAccountStatus(0, AccountManager.instance.getAccountInfo() ?: AccountInfo())
        fragment.mViewModel.getLoginState()
    }
}

/** Confirming the clear-cache dialog clears the cache. */
class ClearCacheListener(private val fragment: SettingFragment) : DefaultCallback<Any>() {
    override fun onComplete() {
        fragment.mViewModel.clearCache(fragment.viewLifecycleOwner)
    }
}

/** What the settings rows open: a web page, or the app's page on Google Play. */
object SettingActions {
    fun openUrl(url: String, title: String?) {
        val extras = Bundle()
        extras.putString("title", title)
        UrlRouter.open(url, null, extras)
    }

    fun rateOnGooglePlay(context: Context?, packageName: String?) {
        val ctx = context ?: return
        val pkg = packageName ?: ctx.packageName
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            ctx.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
