/*
 * Keeps the signed-in user's account in memory and on disk, and serves it synchronously or as Rx
 * observables. getAccountInfo fills cachedAccountInfo, first from an encrypted JSON preference and
 * then from the Room DAO, and decrypts ucid and serviceTicket in place. saveAccountInfo works the
 * other way: it encrypts those fields on a clone and writes it to the preference and the database.
 * updateAccountStatus publishes every status change on accountInfoRelay and sets
 * UserSession.userId to the login or visitor id. loggedIn gates every read, and clearing it also
 * clears the stored preference string.
 */
package com.tordania.account.core

import android.annotation.SuppressLint
import account.AccountClient
import account.login.LoginClient
import app.security.SecureSignature
import app.json.GsonHolder
import account.base.AccountMarker
import com.tordania.account.core.data.entity.ClassifiedUserData
import com.tordania.account.core.data.entity.UserData
import com.tordania.account.core.data.source.local.AccountDao
import com.tordania.account.core.data.source.local.AccountDatabase
import com.tordania.account.core.data.source.local.AccountInfo
import com.tordania.common.preference.PreferenceProperty
import app.user.UserSession
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

class AccountManager private constructor() : AccountMarker {
    /**
     * Created on first access; the AccountClient gets this manager as its AccountMarker.
     */
    val loginClient: LoginClient by lazy { AccountClient(this) }

    @Volatile
    @JvmField
    var loggedIn = true

    /**
     * Holds ucid and serviceTicket already decrypted, unlike the preference and database copies,
     * which hold them encrypted.
     */
    var cachedAccountInfo: AccountInfo? = null

    /**
     * Filled once by getVisitorAccountAsync and reused after that; it stays null while the DAO has
     * no visitor row.
     */
    var visitorAccountInfo: AccountInfo? = null

    /**
     * Base64 text of the encrypted Gson JSON of the login account, with its ucid and serviceTicket
     * also encrypted; an empty string means no stored login.
     */
    var loginAccountInfo by PreferenceProperty("a573307d7f533e161601522b69d7a405", "")

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AccountManager() }
    }

    private fun resetLoginClient() {
        (loginClient as AccountClient).reset(null)
    }

    /**
     * Any error from the profile request is ignored, so the local data stays unchanged when the
     * request fails.
     */
    private fun refreshUserProfile() {
        (loginClient as AccountClient).api.getUserProfile()
            .observeOn(Schedulers.io())
            .subscribe({
                updateLocalUserData(it)
            }, {
            })
    }

    var lastRefreshStTime by PreferenceProperty("3c09812cd85c72145af9d3c0f15f0c8a", -1L)
    @Volatile
    @JvmField
    var accountInfoRelay: PublishRelay<AccountInfo> = PublishRelay.create()

    val mAccountDao: AccountDao by lazy {
        AccountDatabase.getInstance().accountDao()
    }

    init {
        // The login state at startup comes only from whether the stored preference string is
        // non-empty.
        loggedIn = loginAccountInfo.length > 0
        if (!loggedIn) {
            loginAccountInfo = ""
        }
    }

    fun getAccountInfo(): AccountInfo? {
        if (!loggedIn) {
            return null
        }
        // The cache is filled at most once; later calls return the same instance until
        // updateAccountStatus replaces or clears it.
        if (cachedAccountInfo == null) {
            var info: AccountInfo? = null
            val str = loginAccountInfo
            if (str.length > 0) {
                info = getUserAccountFromLocal(str)
            }
            if (info == null) {
                // If the preference string is missing or does not decode, the database row is used
                // and written back to the preference. The serialized object still holds its
                // encrypted fields at that point, so it matches what saveAccountInfo stores.
                info = mAccountDao.getLoginAccount()
                if (info != null) {
                    val json = GsonHolder.gson.toJson(info)
                    val strUser = SecureSignature.companion.encryptToBase64(json)
                    loginAccountInfo = strUser ?: ""
                }
            }
            // Decryption happens in place and only once, just before caching, so the cached object
            // must never be serialized back without re-encrypting those fields.
            if (info != null) {
                if (!info.ucid.isNullOrEmpty()) {
                    info.ucid = SecureSignature.companion.decryptBase64(info.ucid!!)
                }
                if (info.serviceTicket.length > 0) {
                    info.serviceTicket = SecureSignature.companion.decryptBase64(info.serviceTicket)
                }
                cachedAccountInfo = info
            }
        }
        return cachedAccountInfo
    }

    fun updateLocalUserData(userData: UserData): AccountInfo {
        // Requires a logged-in account; otherwise getAccountInfo returns null and the assertion
        // throws.
        val info = getAccountInfo()!!
        // This is a partial merge: null fields and an empty serviceTicket in userData leave the
        // current values as they are.
        if (userData.avatarUrl != null) {
            info.avatarUrl = userData.avatarUrl
        }
        if (userData.nickName != null) {
            info.nickName = userData.nickName
        }
        if (userData.description != null) {
            info.description = userData.description
        }
        if (userData.gender != null) {
            info.gender = userData.gender
        }
        if (userData.serviceTicket.isNotEmpty()) {
            info.serviceTicket = userData.serviceTicket
        }
        // The same cached instance is changed and then persisted, so every caller holding it sees
        // the update at once.
        saveAccountInfo(info)
        return info
    }

    @SuppressLint("CheckResult")
    fun updateAccountStatus(status: Int, info: AccountInfo) {
        info.status = status
        loggedIn = info.isLogin
        if (!loggedIn) {
            loginAccountInfo = ""
        }
        // Listeners on accountInfoRelay get the info even for a logout, and they get it before
        // UserSession.userId is changed.
        cachedAccountInfo = if (info.isLogin) info else null
        accountInfoRelay.accept(info)
        if (info.isLogin) {
            UserSession.userId = info.userId
        } else {
            // On logout the session id becomes the visitor's userId. It becomes an empty string
            // when there is no visitor account or the lookup fails.
            getVisitorAccountAsync()
                .subscribeOn(Schedulers.io())
                .subscribe({ userAccount: AccountInfo? ->
                    UserSession.userId = userAccount?.userId ?: ""
                }, { e: Throwable? ->
                    UserSession.userId = ""
                })
        }
    }

    fun setLoggedIn(loggedIn: Boolean) {
        this.loggedIn = loggedIn
        if (!loggedIn) {
            loginAccountInfo = ""
        }
    }

    fun saveAccountInfo(info: AccountInfo) {
        try {
            // Encryption is done on a clone so that the caller's object, often the cache itself,
            // keeps its decrypted fields.
            val copy = info.clone() as AccountInfo
            val accountDao = AccountDatabase.getInstance().accountDao()
            copy.ucid = if ((null == info.ucid)) null else {
                SecureSignature.companion.encryptToBase64(info.ucid)
            }
            copy.serviceTicket = SecureSignature.companion.encryptToBase64(info.serviceTicket) ?: ""
            // Only non-visitor accounts update the login preference; visitor accounts go only to
            // the database.
            if (!info.isVisitor) {
                val json = GsonHolder.gson.toJson(copy)
                val strUser = SecureSignature.companion.encryptToBase64(json)
                loginAccountInfo = strUser ?: ""
            }
            // The insert runs later on the io scheduler. Failures inside it are not caught by this
            // try block.
            Schedulers.io().scheduleDirect {
                accountDao.insertAccount(copy)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateUserProfile(userData: UserData): Observable<ClassifiedUserData>? {
        // Returns null instead of an observable when nobody is logged in. Otherwise each
        // successful response merges userData locally and republishes the account with status 2.
        if (loggedIn) {
            return (loginClient as AccountClient).api.updateProfile(userData, null)
                .doOnNext {
                    val info = updateLocalUserData(userData)
                    info.status = 2
                    updateAccountStatus(info.status, info)
                }
        }
        return null
    }

    fun getUserId(): String? = getAccountInfo()?.userId

    override fun getSessionToken(): String? {
        return UserSession.userId
    }

    override fun getAccountInfoAsync(): Observable<AccountInfo> {
        return Observable.create { emitter: ObservableEmitter<AccountInfo> ->
            val account: AccountInfo = getAccountInfo() ?: AccountInfo()
            emitter.onNext(account)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    private fun getUserAccountFromLocal(stringUser: String): AccountInfo? {
        var userInfo: AccountInfo? = null
        try {
            // Any decryption or parse failure is printed and ends up as null, so getAccountInfo
            // falls back to the database.
            val strUser = SecureSignature.companion.decryptBase64(stringUser)
            userInfo = GsonHolder.gson.fromJson(strUser, AccountInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return userInfo
    }

    override fun getVisitorAccountAsync(): Observable<AccountInfo> {
        return Observable.create { emitter: ObservableEmitter<AccountInfo> ->
            if (visitorAccountInfo == null) {
                val visitorAccount = mAccountDao.getVisitorAccount()
                if (visitorAccount != null) {
                    // The visitor gets the ucid of the current login account, not its own stored
                    // one; getAccountInfo has already decrypted it.
                    visitorAccount.apply {
                        this.ucid = getAccountInfo()?.ucid
                        // The visitor's serviceTicket is decrypted here because the DAO stores it
                        // encrypted.
                        serviceTicket = SecureSignature.companion.decryptBase64(visitorAccount.serviceTicket)
                    }
                }
                visitorAccountInfo = visitorAccount
            }
            val account = visitorAccountInfo
            if (null != account) {
                emitter.onNext(account)
                emitter.onComplete()
            } else {
                // Because a null result is not cached, the next subscription queries the DAO
                // again.
                emitter.onError(Exception("account info error"))
            }
        }.subscribeOn(Schedulers.io())
    }
}
