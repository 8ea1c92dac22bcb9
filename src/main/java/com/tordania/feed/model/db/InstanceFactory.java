/*
 * Supplies the database for AppDatabaseMgr's lazy instance by building a Room database file named
 * app.db on the application context.
 */
package com.tordania.feed.model.db;

import app.util.SystemUtil;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public final class InstanceFactory extends Lambda<AppDatabaseMgr> implements Function0<AppDatabaseMgr> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    @Override
    public final AppDatabaseMgr invoke() {
        RoomDatabase.Builder builder = Room.databaseBuilder(SystemUtil.appContext, AppDatabaseMgr.class, "app.db");
        // When the version changes without a migration path, Room drops and recreates the tables,
        // losing stored rows.
        builder.fallbackToDestructiveMigration();
        // Lets DAO calls and clearAllTables run on the main thread.
        builder.allowMainThreadQueries();
        return (AppDatabaseMgr)builder.build();
    }

    public InstanceFactory() {
        // Arity 0, matching Function0's invoke with no arguments.
        super(0);
    }
}
