/*
 * Holds a single process-wide Room database stored in account.db, built lazily from the
 * application context and exposing its AccountDao.
 */
package com.tordania.account.core.data.source.local;

import app.util.SystemUtil;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AccountDatabase extends RoomDatabase{
    public static volatile AccountDatabase INSTANCE;

    /**
     * Double-checked locking: the volatile INSTANCE lets later calls skip the lock, and the inner
     * check stops two threads that both saw null from building two databases.
     */
    public static AccountDatabase getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = (AccountDatabase) Room.databaseBuilder(SystemUtil.appContext, AccountDatabase.class, "account.db")
                            .build();
                }
            }
        }

        return INSTANCE;
    }

    public abstract AccountDao accountDao();
}
