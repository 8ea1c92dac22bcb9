package com.tordania.account.core.data.source.local;

import app.util.SystemUtil;

import o.b.k.s_2;
import o.s.h_2;

public abstract class AccountDatabase extends h_2{
    /**
     * Volatile so a thread reading INSTANCE outside the lock sees a fully built database.
     */
    public static volatile AccountDatabase INSTANCE;

    /**
     * Lazily builds one shared database over the file account.db. The second null check inside the
     * lock stops two racing threads from each building one.
     */
    public static AccountDatabase getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = (AccountDatabase) s_2.a(SystemUtil.appContext, AccountDatabase.class, "account.db")
                            .a();
                }
            }
        }

        return INSTANCE;
    }

    public abstract AccountDao accountDao();
}
