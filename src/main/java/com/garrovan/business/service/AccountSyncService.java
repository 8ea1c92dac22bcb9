/*
 * Keeps the app's account state in step with the account manager from a process service. onStart
 * refreshes account info unless the last refresh was today. onStop verifies the login ticket when
 * logged in, or else follows account changes and fetches a visitor account. While following
 * changes, each account update stores the login flag and ticket, and a logout schedules a wipe of
 * local data on the io scheduler. syncDisposable holds the one live relay subscription, and
 * onSyncToggled starts or ends it.
 */
package com.garrovan.business.service;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;

import com.tordania.account.core.data.source.local.AccountInfo;
import com.tordania.service.process.BaseRemoteService;

import account.AccountClient;
import account.manager.AccountLoginMapper;
import com.tordania.account.core.AccountManager;
import account.manager.AccountRefresher;
import account.manager.LoginStateChecker;
import account.manager.TicketErrorHandler;
import account.manager.TicketVerifier;
import app.prefs.KvStore;
import app.process.ipc.ProcessComponent;
import app.account.rx.AccountInfoSubscriber;
import app.account.rx.ErrorSubscriber;
import app.ticket.TicketStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class AccountSyncService extends BaseRemoteService {
    /**
     * Null before the first subscribeAccountInfo and after sync is turned off; otherwise it holds
     * the current relay subscription.
     */
    public CompositeDisposable syncDisposable;

    public AccountSyncService(ProcessComponent process) {
        super(process);
    }

    @Override
    public void onSyncToggled(boolean on) {
        if (on) {
            subscribeAccountInfo();
        } else {
            CompositeDisposable composite = syncDisposable;
            if (composite != null && !composite.isDisposed()) {
                composite.dispose();
            }
            syncDisposable = null;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onStart() {
        AccountManager manager = AccountManager.Companion.getInstance();
        Observable observable;
        String message;
        // Account data is refreshed at most once per day.
        if (DateUtils.isToday(((Number) manager.getLastRefreshStTime()).longValue())) {
            observable = Observable.empty();
            message = "Observable.empty()";
        } else {
            // Otherwise account info is mapped through the login mapper with unlimited
            // concurrency, then passed on the main thread to the refresher and mapped by the
            // login-state check.
            observable = manager.getAccountInfoAsync().flatMap(new AccountLoginMapper(manager), false, Integer.MAX_VALUE).observeOn(AndroidSchedulers.mainThread()).doOnNext(new AccountRefresher(manager)).map(new LoginStateChecker(manager));
            message = "loginAccountObservable\n \u2026          }\n            }";
        }
        Intrinsics.checkExpressionValueIsNotNull(observable, message);
        observable.subscribe(UserDataConsumer.instance, ErrorConsumer.instance);
    }

    @Override
    public void onStop() {
        // Logged-in users get their ticket verified; others start following account changes and
        // request a visitor account on the io scheduler.
        if (AccountManager.Companion.getInstance().loggedIn) {
            AccountManager manager = AccountManager.Companion.getInstance();
            ((AccountClient) manager.getLoginClient()).api.verifyLoginTicket().subscribe(new TicketVerifier(manager), TicketErrorHandler.instance);
        } else {
            subscribeAccountInfo();
            AccountManager.Companion.getInstance().getVisitorAccountAsync().subscribeOn(Schedulers.io()).subscribe(AccountInfoSubscriber.INSTANCE, ErrorSubscriber.INSTANCE);
        }
    }

    /** Follows login state changes: stores the ticket and clears local data on logout. */
    public final void subscribeAccountInfo() {
        Disposable newDisposable = AccountManager.Companion.getInstance().accountInfoRelay.subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                AccountInfo info = (AccountInfo) o;
                // The login flag is stored on every emission, before the branch.
                KvStore.instance.putBoolean("c51471ac54598daceb9df25387af2a4c", info.isLogin());
                if (info.isLogin()) {
                    AccountSyncService.this.onLoginSuccess();
                    TicketStore.instance.saveTicket(info.serviceTicket);
                } else {
                    // Logout stores an empty ticket before scheduling the local data wipe.
                    TicketStore.instance.saveTicket("");
                    AccountSyncService.this.onLogout();
                }
            }
        });
        // A composite is created when none exists yet, and it holds only the newest subscription.
        if (syncDisposable == null) {
            syncDisposable = new CompositeDisposable();
        }
        CompositeDisposable composite = syncDisposable;
        if (composite == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // clear disposes the earlier relay subscription, so calling this again from onStop or
        // onSyncToggled does not handle each update twice.
        composite.clear();
        composite.add(newDisposable);
    }

    public final void onLoginSuccess() {}

    public final void onLogout() {
        // The wipe runs on the io scheduler, off the thread that delivered the logout.
        Schedulers.io().scheduleDirect(ClearLocalDataTask.instance);
    }
}
