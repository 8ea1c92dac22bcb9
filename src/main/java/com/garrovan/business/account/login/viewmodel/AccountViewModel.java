/*
 * Drives the SMS and Facebook login screens through LiveData and the AccountClient. sendSmsCode
 * and the resend countdown run as Rx streams held in one CompositeDisposable, which onCleared
 * disposes. The login calls hand this object to a login provider as its AccountCallback, so
 * onSuccess or onFailure ends them. Each action first sets its busy state, and each result path in
 * this class sets it back to 0. Several getters return the same LiveData under different names, so
 * observers of any of those names see the same values.
 */
package com.garrovan.business.account.login.viewmodel;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tordania.account.core.AccountManager;
import com.tordania.account.core.data.source.local.AccountInfo;
import com.tordania.feed.model.entity.BaseResponse;

import java.net.ConnectException;
import java.util.concurrent.TimeUnit;

import account.AccountClient;
import account.callback.AccountCallback;
import account.login.LoginParams;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Login state of the login screens. SMS: sendSmsCode puts 0 in countdown when the code went out
 * (another value is the error code) and counts resendCountdown down from 60; loginWithSmsCode
 * signs in with the code. Facebook: loginWithFacebook (auth). A login saves the account in
 * AccountManager and is published to the screens; a failure code goes to verifyCodeError.
 * Button states: 0 ready, 1 sending a code, 2 signing in.
 */
public class AccountViewModel extends ViewModel implements AccountCallback {
    /**
     * 0 once a code went out; otherwise the server status, or 4 for a connection failure and 5 for
     * any other error.
     */
    public final MutableLiveData<Long> countdown = new MutableLiveData<>();
    public final MutableLiveData<Long> resendCountdown = new MutableLiveData<>();
    /**
     * Starts at 0 so the send button is ready before any request.
     */
    public final MutableLiveData<Integer> sendButtonLiveData = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> verifyButtonState = new MutableLiveData<>(0);
    public final MutableLiveData<Boolean> loginFinishLiveData = new MutableLiveData<>();
    public final MutableLiveData<AccountInfo> accountLiveData = new MutableLiveData<>();
    public final MutableLiveData<Long> verifyCodeError = new MutableLiveData<>();
    public final MutableLiveData<Integer> loadingState = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    private AccountClient client() {
        return (AccountClient) AccountManager.Companion.getInstance().getLoginClient();
    }

    public void sendSmsCode(Context context, String mobile) {
        sendButtonLiveData.setValue(1);
        // The request runs on io and its result on the main thread, so the callbacks can use
        // setValue.
        disposables.add(client().api.sendSmsCode(mobile).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(status -> {
                    sendButtonLiveData.setValue(0);
                    if (status == BaseResponse.RESULT_OK) {
                        countdown.setValue(0L);
                        // The resend countdown starts only after a code was sent.
                        startResendCountdown();
                    } else {
                        countdown.setValue(status);
                    }
                }, e -> {
                    sendButtonLiveData.setValue(0);
                    countdown.setValue(e instanceof ConnectException ? 4L : 5L);
                }));
    }

    private void startResendCountdown() {
        // intervalRange(0, 61, 0, 1 s) emits 0 to 60, the first at once and then one per second;
        // 60 - tick counts 60 down to 0 over 60 seconds.
        disposables.add(Observable.intervalRange(0L, 61L, 0L, 1L, TimeUnit.SECONDS)
                .map(tick -> 60L - tick).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resendCountdown::setValue));
    }

    public void loginWithSmsCode(Activity activity, String mobile, String code) {
        verifyButtonState.setValue(2);
        // Provider type 2 is the SMS login; the code travels in params.extra.
        LoginParams params = LoginParams.Companion.create(2);
        params.mobile = mobile;
        params.extra = code;
        // This object is the callback, so the result comes back through onSuccess or onFailure.
        client().createProvider(activity, 2, this).login(activity, params);
    }

    public void loginWithFacebook(Activity activity) {
        loadingState.setValue(1);
        // Type 1 is the Facebook login; loadingState stays 1 until a callback resets it.
        client().createProvider(activity, 1, this).login(activity, LoginParams.Companion.create(1));
    }

    public void auth(Activity activity) {
        loginWithFacebook(activity);
    }

    @Override
    public void onSuccess(AccountInfo accountInfo) {
        // The account is saved and its status updated before any LiveData changes, so observers
        // that read AccountManager see the new account.
        AccountManager manager = AccountManager.Companion.getInstance();
        manager.saveAccountInfo(accountInfo);
        manager.updateAccountStatus(accountInfo.status, accountInfo);
        accountLiveData.setValue(accountInfo);
        verifyButtonState.setValue(0);
        loadingState.setValue(0);
        // Set last, after the account and the button states, so a screen that closes on it finds
        // both already published.
        loginFinishLiveData.setValue(true);
    }

    @Override
    public void onFailure(long exceptionCode) {
        verifyButtonState.setValue(0);
        loadingState.setValue(0);
        verifyCodeError.setValue(exceptionCode);
    }

    public MutableLiveData<Long> getCountdown() {
        return countdown;
    }

    /**
     * Same LiveData as getCountdown.
     */
    public MutableLiveData<Long> getCountdownLiveData() {
        return countdown;
    }

    public MutableLiveData<Long> getResendCountdown() {
        return resendCountdown;
    }

    public MutableLiveData<Integer> getSendButtonLiveData() {
        return sendButtonLiveData;
    }

    public MutableLiveData<Integer> getVerifyButtonState() {
        return verifyButtonState;
    }

    public MutableLiveData<Boolean> getLoginFinishLiveData() {
        return loginFinishLiveData;
    }

    public MutableLiveData<AccountInfo> getAccountLiveData() {
        return accountLiveData;
    }

    /**
     * This and the next two getters also return accountLiveData.
     */
    public MutableLiveData<AccountInfo> getVerifySession() {
        return accountLiveData;
    }

    public MutableLiveData<AccountInfo> getLoginResult() {
        return accountLiveData;
    }

    public MutableLiveData<AccountInfo> getLoginState() {
        return accountLiveData;
    }

    public MutableLiveData<Long> getVerifyCodeError() {
        return verifyCodeError;
    }

    public MutableLiveData<Integer> getLoadingState() {
        return loadingState;
    }

    /**
     * Same LiveData as getLoadingState.
     */
    public MutableLiveData<Integer> getLoadResult() {
        return loadingState;
    }

    @Override
    protected void onCleared() {
        // Cancels a pending SMS request and the countdown; login providers report through the
        // callback and are not in the disposables.
        disposables.dispose();
    }
}
