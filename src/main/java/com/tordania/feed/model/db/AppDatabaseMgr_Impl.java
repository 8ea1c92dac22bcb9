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

import o.s.h_2;
import o.s.i;

public final class AppDatabaseMgr_Impl extends AppDatabaseMgr {
    public volatile ContentDao draftDao;
    public volatile CategoryDao contentEntityDao;
    public volatile DraftDao categoryDao;

    @Override
    public void clearAllTables() {
        // Must be called off the main thread.
        super.assertNotMainThread();
        o.u.a.b database = super.getOpenHelper().a();

        try {
            // All three deletes share one transaction: if any throws, setTransactionSuccessful is
            // skipped and none of them take effect. The delete order does not matter because no
            // table declares foreign keys.
            super.beginTransaction();
            ((o.u.a.g.a)database).a.execSQL("DELETE FROM `ContentEntity`");
            ((o.u.a.g.a)database).a.execSQL("DELETE FROM `Category`");
            ((o.u.a.g.a)database).a.execSQL("DELETE FROM `Draft`");
            super.setTransactionSuccessful();
        } finally {
            // The transaction is ended before the checkpoint and VACUUM because SQLite refuses
            // VACUUM inside a transaction. Being in finally, these steps also run when a delete
            // threw.
            super.endTransaction();
            ((o.u.a.g.a)database).a("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs only when b() returns false.
            if (!((o.u.a.g.a)database).b()) {
                ((o.u.a.g.a)database).a.execSQL("VACUUM");
            }

        }

    }

    @Override
    public o.u.a.c createOpenHelper(o.s.a config) {
        // The first hash passed below must stay identical to the identity_hash written into
        // room_master_table in createAllTables.
        i openHelper = new i(config, (i.a)(new i.a(2) {
            @Override
            public void createAllTables(o.u.a.b _db) {
                o.u.a.g.a database = (o.u.a.g.a)_db;
                // Composite key: the same id can appear once for each distinct chId.
                database.a.execSQL("CREATE TABLE IF NOT EXISTS `ContentEntity` (`id` TEXT NOT NULL, `chId` TEXT NOT NULL, `dataType` INTEGER NOT NULL, `keepType` INTEGER NOT NULL, `card_type` TEXT, `biz_data` TEXT, `biz_clazz` TEXT, `user_id` TEXT, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`id`, `chId`))");
                database = (o.u.a.g.a)_db;
                database.a.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`id` TEXT NOT NULL, `parent_id` TEXT NOT NULL, `title` TEXT NOT NULL, `type` TEXT, `url` TEXT, `icon` TEXT, `config` TEXT, PRIMARY KEY(`id`))");
                database = (o.u.a.g.a)_db;
                database.a.execSQL("CREATE TABLE IF NOT EXISTS `Draft` (`_id` TEXT NOT NULL, `content` TEXT, `updateTime` INTEGER NOT NULL, `mediaResourceList` TEXT, `goodsInfoList` TEXT, `topicInfo` TEXT, `privacy` TEXT, PRIMARY KEY(`_id`))");
                database = (o.u.a.g.a)_db;
                // room_master_table is created here but dropAllTables leaves it in place.
                database.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                database = (o.u.a.g.a)_db;
                database.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '43c1350aafc4bb43d75e305c375a9ab3')");
            }

            @Override
            public void dropAllTables(o.u.a.b _db) {
                o.u.a.g.a database = (o.u.a.g.a)_db;
                database.a.execSQL("DROP TABLE IF EXISTS `ContentEntity`");
                database = (o.u.a.g.a)_db;
                database.a.execSQL("DROP TABLE IF EXISTS `Category`");
                database = (o.u.a.g.a)_db;
                database.a.execSQL("DROP TABLE IF EXISTS `Draft`");
                // Callbacks are notified only after all three tables are dropped.
                if (AppDatabaseMgr_Impl.this.mCallbacks != null) {
                    int index = 0;

                    for(int size = AppDatabaseMgr_Impl.this.mCallbacks.size(); index < size; ++index) {
                        ((h_2.b)AppDatabaseMgr_Impl.this.mCallbacks.get(index)).b();
                    }
                }

            }

            @Override
            public void onCreate(o.u.a.b _db) {
                if (AppDatabaseMgr_Impl.this.mCallbacks != null) {
                    int index = 0;

                    for(int size = AppDatabaseMgr_Impl.this.mCallbacks.size(); index < size; ++index) {
                        ((h_2.b)AppDatabaseMgr_Impl.this.mCallbacks.get(index)).a();
                    }
                }

            }

            @Override
            public void onOpen(o.u.a.b _db) {
                // The database is stored and the invalidation tracker set up before any callback's
                // c() runs.
                AppDatabaseMgr_Impl.this.mDatabase = _db;
                AppDatabaseMgr_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabaseMgr_Impl.this.mCallbacks != null) {
                    int index = 0;

                    for(int size = AppDatabaseMgr_Impl.this.mCallbacks.size(); index < size; ++index) {
                        ((h_2.b)AppDatabaseMgr_Impl.this.mCallbacks.get(index)).c();
                    }
                }

            }

            @Override
            public void onPreMigrate(o.u.a.b db) {
                o.s.p.b.a(db);
            }

            @Override
            public void onPostMigrate(o.u.a.b _db) {
            }

            @Override
            public i.b onValidateSchema(o.u.a.b _db) {
                // Each column map must mirror the CREATE statement in createAllTables and is sized
                // to its column count: 9 here, 7 for Category and for Draft. In each entry, true
                // marks NOT NULL and the following number is the column's position in the primary
                // key, or 0 if it is not part of it. Here id is 1 and chId is 2, as in PRIMARY
                // KEY(`id`, `chId`).
                HashMap columns = new HashMap(9);
                columns.put("id", new o.s.p.c.a("id", "TEXT", true, 1, (String)null, 1));
                columns.put("chId", new o.s.p.c.a("chId", "TEXT", true, 2, (String)null, 1));
                columns.put("dataType", new o.s.p.c.a("dataType", "INTEGER", true, 0, (String)null, 1));
                columns.put("keepType", new o.s.p.c.a("keepType", "INTEGER", true, 0, (String)null, 1));
                columns.put("card_type", new o.s.p.c.a("card_type", "TEXT", false, 0, (String)null, 1));
                columns.put("biz_data", new o.s.p.c.a("biz_data", "TEXT", false, 0, (String)null, 1));
                columns.put("biz_clazz", new o.s.p.c.a("biz_clazz", "TEXT", false, 0, (String)null, 1));
                columns.put("user_id", new o.s.p.c.a("user_id", "TEXT", false, 0, (String)null, 1));
                columns.put("timeStamp", new o.s.p.c.a("timeStamp", "INTEGER", true, 0, (String)null, 1));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                o.s.p.c expected = new o.s.p.c("ContentEntity", columns, foreignKeys, indices);
                o.s.p.c existing = o.s.p.c.a(_db, "ContentEntity");
                // Tables are checked in a fixed order. The first mismatch returns a failing result
                // carrying both the expected and the found schema, and later tables are not
                // checked.
                if (!expected.equals(existing)) {
                    return new i.b(false, "ContentEntity(com.uc.alibuy.feedbase.model.ContentEntity).\n Expected:\n" + expected + "\n" + " Found:\n" + existing);
                } else {
                    columns = new HashMap(7);
                    columns.put("id", new o.s.p.c.a("id", "TEXT", true, 1, (String)null, 1));
                    columns.put("parent_id", new o.s.p.c.a("parent_id", "TEXT", true, 0, (String)null, 1));
                    columns.put("title", new o.s.p.c.a("title", "TEXT", true, 0, (String)null, 1));
                    columns.put("type", new o.s.p.c.a("type", "TEXT", false, 0, (String)null, 1));
                    columns.put("url", new o.s.p.c.a("url", "TEXT", false, 0, (String)null, 1));
                    columns.put("icon", new o.s.p.c.a("icon", "TEXT", false, 0, (String)null, 1));
                    columns.put("config", new o.s.p.c.a("config", "TEXT", false, 0, (String)null, 1));
                    foreignKeys = new HashSet(0);
                    indices = new HashSet(0);
                    expected = new o.s.p.c("Category", columns, (Set)foreignKeys, (Set)indices);
                    existing = o.s.p.c.a(_db, "Category");
                    if (!expected.equals(existing)) {
                        return new i.b(false, "Category(com.tordania.feed.model.entity.Category).\n Expected:\n" + expected + "\n" + " Found:\n" + existing);
                    } else {
                        columns = new HashMap(7);
                        columns.put("_id", new o.s.p.c.a("_id", "TEXT", true, 1, (String)null, 1));
                        columns.put("content", new o.s.p.c.a("content", "TEXT", false, 0, (String)null, 1));
                        columns.put("updateTime", new o.s.p.c.a("updateTime", "INTEGER", true, 0, (String)null, 1));
                        columns.put("mediaResourceList", new o.s.p.c.a("mediaResourceList", "TEXT", false, 0, (String)null, 1));
                        columns.put("goodsInfoList", new o.s.p.c.a("goodsInfoList", "TEXT", false, 0, (String)null, 1));
                        columns.put("topicInfo", new o.s.p.c.a("topicInfo", "TEXT", false, 0, (String)null, 1));
                        columns.put("privacy", new o.s.p.c.a("privacy", "TEXT", false, 0, (String)null, 1));
                        foreignKeys = new HashSet(0);
                        indices = new HashSet(0);
                        expected = new o.s.p.c("Draft", columns, (Set)foreignKeys, (Set)indices);
                        existing = o.s.p.c.a(_db, "Draft");
                        // A passing result is returned only when all three tables match.
                        return !expected.equals(existing) ? new i.b(false, "Draft(com.tordania.feed.model.entity.Draft).\n Expected:\n" + expected + "\n" + " Found:\n" + existing) : new i.b(true, (String)null);
                    }
                }
            }
        }), "43c1350aafc4bb43d75e305c375a9ab3", "2e32fbc3a84ece6c70425495d1232b68");
        Context context = config.b;
        String name = config.c;
        // A null context fails here, before any helper configuration is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        } else {
            o.u.a.c.b helperConfig = new o.u.a.c.b(context, name, openHelper);
            return config.a.a(helperConfig);
        }
    }

    @Override
    public o.s.f createInvalidationTracker() {
        // There are no shadow or view tables. The three table names passed below must match the
        // tables created in createAllTables.
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new o.s.f(this, shadowTables, viewTables, "ContentEntity", "Category", "Draft");
    }

    @Override
    public CategoryDao contentEntityDao() {
        // Double-checked lazy creation: the volatile read skips locking once the DAO exists, and
        // the recheck under the lock ensures one instance per database object. All three getters
        // lock on this.
        if (this.contentEntityDao != null) {
            return this.contentEntityDao;
        }
        synchronized (this) {
            if (this.contentEntityDao == null) {
                this.contentEntityDao = new CategoryDaoImpl(this);
            }
            return this.contentEntityDao;
        }
    }

    @Override
    public DraftDao categoryDao() {
        if (this.categoryDao != null) {
            return this.categoryDao;
        }
        synchronized (this) {
            if (this.categoryDao == null) {
                this.categoryDao = new DraftDaoImpl(this);
            }
            return this.categoryDao;
        }
    }

    @Override
    public ContentDao draftDao() {
        if (this.draftDao != null) {
            return this.draftDao;
        }
        synchronized (this) {
            if (this.draftDao == null) {
                this.draftDao = new ContentDaoImpl(this);
            }
            return this.draftDao;
        }
    }
}
