package com.tordania.account.core.data.source.local;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import o.s.f;
import o.s.h_2;
import o.s.i;

public final class AccountDatabase_Impl extends AccountDatabase {
  public volatile AccountDao _accountDao;

  @Override
  public o.u.a.c createOpenHelper(o.s.a configuration) {
    final i _openCallback = new i(configuration, new i.a(1) {
      @Override
      public void createAllTables(o.u.a.b _db) {
        ((o.u.a.g.a) _db).a.execSQL("CREATE TABLE IF NOT EXISTS `account_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT NOT NULL, `ucid` TEXT, `name` TEXT, `email` TEXT, `mobile` TEXT, `birthday` TEXT, `language` TEXT, `description` TEXT, `age` TEXT, `area` TEXT, `height` TEXT, `weight` TEXT, `nick_name` TEXT, `avatar_url` TEXT, `status` INTEGER NOT NULL, `login_time` INTEGER NOT NULL, `platform_type` TEXT, `platform_id` INTEGER NOT NULL, `service_ticket` TEXT NOT NULL, `gender` TEXT, `visitor` INTEGER NOT NULL)");
        ((o.u.a.g.a) _db).a.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_account_info_ucid` ON `account_info` (`ucid`)");
        ((o.u.a.g.a) _db).a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((o.u.a.g.a) _db).a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ea01262f6e0616c16f27860e048996e')");
      }

      @Override
      public void dropAllTables(o.u.a.b _db) {
        ((o.u.a.g.a) _db).a.execSQL("DROP TABLE IF EXISTS `account_info`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((h_2.b) mCallbacks.get(_i)).b();
          }
        }
      }

      @Override
      public void onCreate(o.u.a.b _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((h_2.b) mCallbacks.get(_i)).a();
          }
        }
      }

      @Override
      public void onOpen(o.u.a.b _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((h_2.b) mCallbacks.get(_i)).c();
          }
        }
      }

      @Override
      public void onPreMigrate(o.u.a.b _db) {
        o.s.p.b.a(_db);
      }

      @Override
      public void onPostMigrate(o.u.a.b _db) {
      }

      @Override
      public i.b onValidateSchema(o.u.a.b _db) {
        // Expected shape of account_info: 22 columns, no foreign keys and the unique index on
        // ucid. It is compared with the table read back from the open file. Any difference returns
        // a failure result that prints both shapes.
        final HashMap<String, o.s.p.c.a> _columnsAccountInfo = new HashMap<String, o.s.p.c.a>(22);
        _columnsAccountInfo.put("id", new o.s.p.c.a("id", "INTEGER", true, 1, null, 1));
        _columnsAccountInfo.put("user_id", new o.s.p.c.a("user_id", "TEXT", true, 0, null, 1));
        _columnsAccountInfo.put("ucid", new o.s.p.c.a("ucid", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("name", new o.s.p.c.a("name", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("email", new o.s.p.c.a("email", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("mobile", new o.s.p.c.a("mobile", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("birthday", new o.s.p.c.a("birthday", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("language", new o.s.p.c.a("language", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("description", new o.s.p.c.a("description", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("age", new o.s.p.c.a("age", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("area", new o.s.p.c.a("area", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("height", new o.s.p.c.a("height", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("weight", new o.s.p.c.a("weight", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("nick_name", new o.s.p.c.a("nick_name", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("avatar_url", new o.s.p.c.a("avatar_url", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("status", new o.s.p.c.a("status", "INTEGER", true, 0, null, 1));
        _columnsAccountInfo.put("login_time", new o.s.p.c.a("login_time", "INTEGER", true, 0, null, 1));
        _columnsAccountInfo.put("platform_type", new o.s.p.c.a("platform_type", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("platform_id", new o.s.p.c.a("platform_id", "INTEGER", true, 0, null, 1));
        _columnsAccountInfo.put("service_ticket", new o.s.p.c.a("service_ticket", "TEXT", true, 0, null, 1));
        _columnsAccountInfo.put("gender", new o.s.p.c.a("gender", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("visitor", new o.s.p.c.a("visitor", "INTEGER", true, 0, null, 1));
        final HashSet<o.s.p.c.b> _foreignKeysAccountInfo = new HashSet<o.s.p.c.b>(0);
        final HashSet<o.s.p.c.d> _indicesAccountInfo = new HashSet<o.s.p.c.d>(1);
        _indicesAccountInfo.add(new o.s.p.c.d("index_account_info_ucid", true, Arrays.asList("ucid")));
        final o.s.p.c _infoAccountInfo = new o.s.p.c("account_info", _columnsAccountInfo, _foreignKeysAccountInfo, _indicesAccountInfo);
        final o.s.p.c _existingAccountInfo = o.s.p.c.a(_db, "account_info");
        if (! _infoAccountInfo.equals(_existingAccountInfo)) {
          return new i.b(false, "account_info(com.tordania.account.core.data.source.local.AccountInfo).\n"
                  + " Expected:\n" + _infoAccountInfo + "\n"
                  + " Found:\n" + _existingAccountInfo);
        }
        return new i.b(true, null);
      }
    }, "7ea01262f6e0616c16f27860e048996e", "c5d3ea2fe75b78fc79a3cffdae401cc0");
    final Context context = configuration.b;
    final String name = configuration.c;
    // A null context is rejected before any open helper is built.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return configuration.a.a(new o.u.a.c.b(context, name, _openCallback));
  }

  @Override
  public f createInvalidationTracker() {
    // account_info is the only table tracked. A new table has to be listed here as well.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f(this, _shadowTablesMap, _viewTables, "account_info");
  }

  @Override
  public void clearAllTables() {
    // Must not be called on the main thread.
    super.assertNotMainThread();
    final o.u.a.b _db = super.getOpenHelper().a();
    try {
      super.beginTransaction();
      ((o.u.a.g.a) _db).a.execSQL("DELETE FROM `account_info`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM come after endTransaction because SQLite refuses VACUUM inside
      // an open transaction. The checkpoint first moves WAL content into the main file.
      super.endTransaction();
      ((o.u.a.g.a) _db).a("PRAGMA wal_checkpoint(FULL)").close();
      if (!((o.u.a.g.a) _db).b()) {
        ((o.u.a.g.a) _db).a.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AccountDao accountDao() {
    // Lazily creates one DAO per database. The field is volatile so the unlocked read sees a
    // complete object.
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }
}
