package com.garrovan.business.service;

import com.tordania.account.core.data.entity.UserData;

import io.reactivex.functions.Consumer;

/**
 * Shared onNext consumer for the account refresh in AccountSyncService.onStart.
 */
public final class UserDataConsumer<T> implements Consumer {
    public static final UserDataConsumer instance = new UserDataConsumer<>();

    @Override
    public void accept(Object o) {
        // The refreshed user data is not used here.
        UserData userData = (UserData) o;
    }
}
