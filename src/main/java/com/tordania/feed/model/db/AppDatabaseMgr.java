/*
 * A Room database base class that exposes DAO accessors for category, draft and content data. It
 * also holds a process-wide instance that is built lazily through InstanceFactory on the first
 * getInstance call. SYNCHRONIZED lazy mode makes concurrent first callers share one build.
 */
package com.tordania.feed.model.db;

import app.feed.dao.CategoryDao;
import app.feed.dao.ContentDao;
import app.feed.dao.DraftDao;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.room.RoomDatabase;

public abstract class AppDatabaseMgr extends RoomDatabase {
    public static final AppDatabaseMgr.Companion Companion = new AppDatabaseMgr.Companion((DefaultConstructorMarker)null);
    /**
     * SYNCHRONIZED mode locks the first evaluation, so two threads calling getInstance at once
     * still get a single database.
     */
    public static final Lazy lazyInstance$delegate = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);

    public abstract CategoryDao categoryDao();

    public abstract DraftDao draftDao();

    public abstract ContentDao contentEntityDao();

    public static final class Companion {
        /**
         * The first getValue runs InstanceFactory.invoke; every later call returns the cached
         * database.
         */
        public final AppDatabaseMgr getInstance() {
            Lazy lazyInstance = AppDatabaseMgr.lazyInstance$delegate;
            return (AppDatabaseMgr)lazyInstance.getValue();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
