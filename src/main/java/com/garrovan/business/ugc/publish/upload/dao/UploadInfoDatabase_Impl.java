/*
 * Room's concrete database: it creates the two upload tables at schema version 1, hands out one
 * lazily built DAO of each kind, and clears both tables in one transaction. The open-helper
 * delegate creates, drops and opens the schema. The invalidation tracker watches both tables, so
 * observers of either table hear about writes.
 */
package com.garrovan.business.ugc.publish.upload.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.upload.dao.UploadAtomDao;
import app.upload.dao.UploadTaskDao;
import app.upload.dao.UploadTaskDaoImpl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of UploadInfoDatabase: the schema of the two tables and the DAOs.
 */
public final class UploadInfoDatabase_Impl extends UploadInfoDatabase {
    /**
     * Volatile so that the double-checked creation in the getters publishes a fully built DAO to
     * other threads.
     */
    private volatile UploadTaskDao taskDao;
    private volatile UploadAtomDao atomDao;

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread unless main-thread queries were allowed, since
        // the deletes and the vacuum block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes run in one transaction, so either both tables are emptied or neither
            // is.
            super.beginTransaction();
            db.execSQL("DELETE FROM `upload_task_infos`");
            db.execSQL("DELETE FROM `upload_atom_infos`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The WAL checkpoint runs after the transaction ends, so the deletions reach the main
            // database file before VACUUM shrinks it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so it is skipped when the caller holds an
            // outer one.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 1. The two identity strings passed below must match the hash stored in
        // room_master_table for Room to accept an existing file.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Tasks are keyed by unique_id. Atoms are keyed by their own id, and each atom
                // also carries a unique_id column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `upload_task_infos` (`unique_id` TEXT NOT NULL, `state` INTEGER NOT NULL, `total_size` INTEGER NOT NULL, `content` TEXT, `create_tm` INTEGER NOT NULL, `err_code` INTEGER NOT NULL, `pub_resp_data` TEXT, `task_type` INTEGER NOT NULL, `pub_type` INTEGER NOT NULL, `token` TEXT, `video_part` INTEGER NOT NULL, `compressed` INTEGER NOT NULL, `goods` TEXT, `extend_map` TEXT, PRIMARY KEY(`unique_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `upload_atom_infos` (`id` TEXT NOT NULL, `unique_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `path` TEXT NOT NULL, `result` INTEGER NOT NULL, `resp_data` TEXT, `index` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `extend_map` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'upload_info_v1')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `upload_task_infos`");
                db.execSQL("DROP TABLE IF EXISTS `upload_atom_infos`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the opened database on the RoomDatabase and starts invalidation tracking
                // once the file is open.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Accepts any existing schema without comparing its columns.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "upload_info_v1", "upload_info_v1");
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(openHelper).build();
        return config.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no view mappings; only the two tables are tracked.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0),
                "upload_task_infos", "upload_atom_infos");
    }

    @Override
    public UploadTaskDao getTaskDao() {
        // Double-checked creation: the unlocked check skips the lock after the first call, and the
        // locked check keeps two threads from each building a DAO.
        if (taskDao == null) {
            synchronized (this) {
                if (taskDao == null) {
                    taskDao = new UploadTaskDaoImpl(this);
                }
            }
        }
        return taskDao;
    }

    @Override
    public UploadAtomDao getAtomDao() {
        if (atomDao == null) {
            synchronized (this) {
                if (atomDao == null) {
                    atomDao = new UploadAtomDao(this);
                }
            }
        }
        return atomDao;
    }
}
