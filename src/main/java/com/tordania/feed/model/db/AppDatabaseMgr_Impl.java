/*
 * A concrete Room database for the ContentEntity, Category and Draft tables. createOpenHelper
 * wraps a RoomOpenHelper delegate in the SQLite helper from the configuration, and Room calls the
 * delegate's hooks when the file is created, opened, migrated or dropped. On open,
 * onValidateSchema compares each table with its expected columns and rejects the first mismatch.
 * The invalidation tracker watches the same three tables. DAO implementations are created on first
 * request with double-checked locking on volatile fields.
 */
package com.tordania.feed.model.db;

import android.content.Context;

import app.feed.dao.CategoryDao;
import app.feed.dao.CategoryDaoImpl;
import app.feed.dao.ContentDao;
import app.feed.dao.ContentDaoImpl;
import app.feed.dao.DraftDao;
import app.feed.dao.DraftDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

public final class AppDatabaseMgr_Impl extends AppDatabaseMgr {
    /**
     * Null until the matching accessor first runs; volatile lets the unlocked fast path see a
     * fully built DAO.
     */
    public volatile ContentDao contentEntityDao;
    public volatile CategoryDao categoryDao;
    public volatile DraftDao draftDao;

    @Override
    public void clearAllTables() {
        // Room's main-thread check; InstanceFactory sets allowMainThreadQueries, which Room uses
        // to let this call pass on the main thread.
        super.assertNotMainThread();
        androidx.sqlite.db.SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();

        try {
            // All three deletes share one transaction, so either every table is emptied or, on
            // failure, none is.
            super.beginTransaction();
            database.execSQL("DELETE FROM `ContentEntity`");
            database.execSQL("DELETE FROM `Category`");
            database.execSQL("DELETE FROM `Draft`");
            super.setTransactionSuccessful();
        } finally {
            // Runs in finally, so a failed delete rolls back, because setTransactionSuccessful was
            // never reached.
            super.endTransaction();
            // The full checkpoint writes the write-ahead log into the main file before VACUUM.
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open after endTransaction.
            database.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!database.inTransaction()) {
                database.execSQL("VACUUM");
            }

        }

    }

    @Override
    public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
        // The delegate's version 2 is the schema version; the two hash strings passed with it are
        // compared with room_master_table to detect a changed schema.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, (RoomOpenHelper.Delegate)(new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                androidx.sqlite.db.SupportSQLiteDatabase database = _db;
                // The composite key (id, chId) lets the same id appear once per chId value.
                database.execSQL("CREATE TABLE IF NOT EXISTS `ContentEntity` (`id` TEXT NOT NULL, `chId` TEXT NOT NULL, `dataType` INTEGER NOT NULL, `keepType` INTEGER NOT NULL, `card_type` TEXT, `biz_data` TEXT, `biz_clazz` TEXT, `user_id` TEXT, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`id`, `chId`))");
                database = _db;
                database.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`id` TEXT NOT NULL, `parent_id` TEXT NOT NULL, `title` TEXT NOT NULL, `type` TEXT, `url` TEXT, `icon` TEXT, `config` TEXT, PRIMARY KEY(`id`))");
                database = _db;
                database.execSQL("CREATE TABLE IF NOT EXISTS `Draft` (`_id` TEXT NOT NULL, `content` TEXT, `updateTime` INTEGER NOT NULL, `mediaResourceList` TEXT, `goodsInfoList` TEXT, `topicInfo` TEXT, `privacy` TEXT, PRIMARY KEY(`_id`))");
                database = _db;
                // room_master_table holds the identity hash that Room checks on later opens;
                // INSERT OR REPLACE keeps it to one row.
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                database = _db;
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '43c1350aafc4bb43d75e305c375a9ab3')");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                androidx.sqlite.db.SupportSQLiteDatabase database = _db;
                // Drops only these three tables; callbacks learn of the destructive migration
                // afterward, when the tables are already gone.
                database.execSQL("DROP TABLE IF EXISTS `ContentEntity`");
                database = _db;
                database.execSQL("DROP TABLE IF EXISTS `Category`");
                database = _db;
                database.execSQL("DROP TABLE IF EXISTS `Draft`");
                if (AppDatabaseMgr_Impl.this.mCallbacks != null) {
                    int index = 0;

                    for(int size = AppDatabaseMgr_Impl.this.mCallbacks.size(); index < size; ++index) {
                        ((RoomDatabase.Callback)AppDatabaseMgr_Impl.this.mCallbacks.get(index)).onDestructiveMigration(_db);
                    }
                }

            }

            @Override
            public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Runs after createAllTables, so callbacks see the fresh, empty schema.
                if (AppDatabaseMgr_Impl.this.mCallbacks != null) {
                    int index = 0;

                    for(int size = AppDatabaseMgr_Impl.this.mCallbacks.size(); index < size; ++index) {
                        ((RoomDatabase.Callback)AppDatabaseMgr_Impl.this.mCallbacks.get(index)).onCreate(_db);
                    }
                }

            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // The database and invalidation tracker are set before user callbacks run, so
                // queries made in onOpen are tracked.
                AppDatabaseMgr_Impl.this.mDatabase = _db;
                AppDatabaseMgr_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabaseMgr_Impl.this.mCallbacks != null) {
                    int index = 0;

                    for(int size = AppDatabaseMgr_Impl.this.mCallbacks.size(); index < size; ++index) {
                        ((RoomDatabase.Callback)AppDatabaseMgr_Impl.this.mCallbacks.get(index)).onOpen(_db);
                    }
                }

            }

            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Room removes its FTS sync triggers before migration steps run.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
            }

            // Nothing is needed after migration, since validation runs separately.
            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Column arguments are name, SQL type, not-null, primary-key position, default and
                // origin. Position 0 means the column is not in the key: here id is key column 1
                // and chId is key column 2, matching PRIMARY KEY(id, chId).
                HashMap columns = new HashMap(9);
                columns.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, (String)null, 1));
                columns.put("chId", new androidx.room.util.TableInfo.Column("chId", "TEXT", true, 2, (String)null, 1));
                columns.put("dataType", new androidx.room.util.TableInfo.Column("dataType", "INTEGER", true, 0, (String)null, 1));
                columns.put("keepType", new androidx.room.util.TableInfo.Column("keepType", "INTEGER", true, 0, (String)null, 1));
                columns.put("card_type", new androidx.room.util.TableInfo.Column("card_type", "TEXT", false, 0, (String)null, 1));
                columns.put("biz_data", new androidx.room.util.TableInfo.Column("biz_data", "TEXT", false, 0, (String)null, 1));
                columns.put("biz_clazz", new androidx.room.util.TableInfo.Column("biz_clazz", "TEXT", false, 0, (String)null, 1));
                columns.put("user_id", new androidx.room.util.TableInfo.Column("user_id", "TEXT", false, 0, (String)null, 1));
                columns.put("timeStamp", new androidx.room.util.TableInfo.Column("timeStamp", "INTEGER", true, 0, (String)null, 1));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                androidx.room.util.TableInfo expected = new androidx.room.util.TableInfo("ContentEntity", columns, foreignKeys, indices);
                androidx.room.util.TableInfo existing = androidx.room.util.TableInfo.read(_db, "ContentEntity");
                // Tables are checked in order, and the first mismatch returns false with expected
                // and found layouts for Room's error message. Later tables are then not checked.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "ContentEntity(com.uc.alibuy.feedbase.model.ContentEntity).\n Expected:\n" + expected + "\n" + " Found:\n" + existing);
                } else {
                    columns = new HashMap(7);
                    columns.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, (String)null, 1));
                    columns.put("parent_id", new androidx.room.util.TableInfo.Column("parent_id", "TEXT", true, 0, (String)null, 1));
                    columns.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", true, 0, (String)null, 1));
                    columns.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, (String)null, 1));
                    columns.put("url", new androidx.room.util.TableInfo.Column("url", "TEXT", false, 0, (String)null, 1));
                    columns.put("icon", new androidx.room.util.TableInfo.Column("icon", "TEXT", false, 0, (String)null, 1));
                    columns.put("config", new androidx.room.util.TableInfo.Column("config", "TEXT", false, 0, (String)null, 1));
                    foreignKeys = new HashSet(0);
                    indices = new HashSet(0);
                    expected = new androidx.room.util.TableInfo("Category", columns, (Set)foreignKeys, (Set)indices);
                    existing = androidx.room.util.TableInfo.read(_db, "Category");
                    // Category's key is id alone, position 1; every other column has position 0.
                    if (!expected.equals(existing)) {
                        return new RoomOpenHelper.ValidationResult(false, "Category(com.tordania.feed.model.entity.Category).\n Expected:\n" + expected + "\n" + " Found:\n" + existing);
                    } else {
                        columns = new HashMap(7);
                        columns.put("_id", new androidx.room.util.TableInfo.Column("_id", "TEXT", true, 1, (String)null, 1));
                        columns.put("content", new androidx.room.util.TableInfo.Column("content", "TEXT", false, 0, (String)null, 1));
                        columns.put("updateTime", new androidx.room.util.TableInfo.Column("updateTime", "INTEGER", true, 0, (String)null, 1));
                        columns.put("mediaResourceList", new androidx.room.util.TableInfo.Column("mediaResourceList", "TEXT", false, 0, (String)null, 1));
                        columns.put("goodsInfoList", new androidx.room.util.TableInfo.Column("goodsInfoList", "TEXT", false, 0, (String)null, 1));
                        columns.put("topicInfo", new androidx.room.util.TableInfo.Column("topicInfo", "TEXT", false, 0, (String)null, 1));
                        columns.put("privacy", new androidx.room.util.TableInfo.Column("privacy", "TEXT", false, 0, (String)null, 1));
                        foreignKeys = new HashSet(0);
                        indices = new HashSet(0);
                        expected = new androidx.room.util.TableInfo("Draft", columns, (Set)foreignKeys, (Set)indices);
                        existing = androidx.room.util.TableInfo.read(_db, "Draft");
                        // A true result is reached only when all three tables match.
                        return !expected.equals(existing) ? new RoomOpenHelper.ValidationResult(false, "Draft(com.tordania.feed.model.entity.Draft).\n Expected:\n" + expected + "\n" + " Found:\n" + existing) : new RoomOpenHelper.ValidationResult(true, (String)null);
                    }
                }
            }
        }), "43c1350aafc4bb43d75e305c375a9ab3", "2e32fbc3a84ece6c70425495d1232b68");
        Context context = config.context;
        String name = config.name;
        // The null-context check throws before any helper is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        } else {
            // The configuration's name becomes the database file name, and the RoomOpenHelper is
            // the callback that the SQLite helper calls on create, upgrade and open.
            androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration helperConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build();
            return config.sqliteOpenHelperFactory.create(helperConfig);
        }
    }

    @Override
    public androidx.room.InvalidationTracker createInvalidationTracker() {
        // With no shadow tables or views, the tracker maps writes straight to the three named
        // tables for observers.
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new androidx.room.InvalidationTracker(this, shadowTables, viewTables, "ContentEntity", "Category", "Draft");
    }

    @Override
    public CategoryDao categoryDao() {
        // Fast path without locking once the DAO exists.
        if (this.categoryDao != null) {
            return this.categoryDao;
        }
        // Rechecked under the lock, so two threads racing past the first check still create one
        // instance.
        synchronized (this) {
            if (this.categoryDao == null) {
                this.categoryDao = new CategoryDaoImpl(this);
            }
            return this.categoryDao;
        }
    }

    @Override
    public DraftDao draftDao() {
        if (this.draftDao != null) {
            return this.draftDao;
        }
        synchronized (this) {
            // Same double-checked pattern as categoryDao, also locking on this database.
            if (this.draftDao == null) {
                this.draftDao = new DraftDaoImpl(this);
            }
            return this.draftDao;
        }
    }

    @Override
    public ContentDao contentEntityDao() {
        if (this.contentEntityDao != null) {
            return this.contentEntityDao;
        }
        synchronized (this) {
            // Same double-checked pattern; all three DAOs share the one monitor.
            if (this.contentEntityDao == null) {
                this.contentEntityDao = new ContentDaoImpl(this);
            }
            return this.contentEntityDao;
        }
    }
}
