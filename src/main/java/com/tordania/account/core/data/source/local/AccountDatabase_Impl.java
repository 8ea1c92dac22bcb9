/*
 * Room database for account.db with one table, account_info. createOpenHelper wires a schema
 * delegate into the SQLite open helper. On first open the delegate creates the table, a unique
 * ucid index and Room's master table. On every open it records the database and starts
 * invalidation tracking, and during validation it checks the live schema against the expected one.
 * createInvalidationTracker watches only account_info, clearAllTables empties it, and accountDao
 * lazily builds one shared AccountDao_Impl bound to this database.
 */
package com.tordania.account.core.data.source.local;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

public final class AccountDatabase_Impl extends AccountDatabase {
  /**
   * Declared volatile so that the unsynchronized read in accountDao sees a DAO that another thread
   * has fully built.
   */
  public volatile AccountDao _accountDao;

  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // Schema version 1; Room checks the two identity strings passed after the delegate against
    // room_master_table to detect a changed schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // These column constraints must agree with onValidateSchema: user_id, service_ticket and
        // the integer columns are NOT NULL, and the other columns accept NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `account_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT NOT NULL, `ucid` TEXT, `name` TEXT, `email` TEXT, `mobile` TEXT, `birthday` TEXT, `language` TEXT, `description` TEXT, `age` TEXT, `area` TEXT, `height` TEXT, `weight` TEXT, `nick_name` TEXT, `avatar_url` TEXT, `status` INTEGER NOT NULL, `login_time` INTEGER NOT NULL, `platform_type` TEXT, `platform_id` INTEGER NOT NULL, `service_ticket` TEXT NOT NULL, `gender` TEXT, `visitor` INTEGER NOT NULL)");
        // Together with INSERT OR REPLACE in the DAO, this index means that inserting a second
        // account with the same ucid replaces the first. SQLite treats NULLs as distinct, so
        // several rows may have a NULL ucid.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_account_info_ucid` ON `account_info` (`ucid`)");
        // Stores the schema identity in a single row with id 42 so that later opens can compare
        // it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ea01262f6e0616c16f27860e048996e')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Only the one entity table is dropped, and registered callbacks are then told that a
        // destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `account_info`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker is initialized before the user callbacks
        // run, so both are ready by the time any callback receives onOpen.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Builds the expected description of account_info. Each Column gives the name, SQL type,
        // NOT NULL flag and primary key position (1 only for id, 0 otherwise), with no default
        // value.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsAccountInfo = new HashMap<String, androidx.room.util.TableInfo.Column>(22);
        _columnsAccountInfo.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAccountInfo.put("user_id", new androidx.room.util.TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
        _columnsAccountInfo.put("ucid", new androidx.room.util.TableInfo.Column("ucid", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("email", new androidx.room.util.TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("mobile", new androidx.room.util.TableInfo.Column("mobile", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("birthday", new androidx.room.util.TableInfo.Column("birthday", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("language", new androidx.room.util.TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("description", new androidx.room.util.TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("age", new androidx.room.util.TableInfo.Column("age", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("area", new androidx.room.util.TableInfo.Column("area", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("height", new androidx.room.util.TableInfo.Column("height", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("weight", new androidx.room.util.TableInfo.Column("weight", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("nick_name", new androidx.room.util.TableInfo.Column("nick_name", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("avatar_url", new androidx.room.util.TableInfo.Column("avatar_url", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("status", new androidx.room.util.TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsAccountInfo.put("login_time", new androidx.room.util.TableInfo.Column("login_time", "INTEGER", true, 0, null, 1));
        _columnsAccountInfo.put("platform_type", new androidx.room.util.TableInfo.Column("platform_type", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("platform_id", new androidx.room.util.TableInfo.Column("platform_id", "INTEGER", true, 0, null, 1));
        _columnsAccountInfo.put("service_ticket", new androidx.room.util.TableInfo.Column("service_ticket", "TEXT", true, 0, null, 1));
        _columnsAccountInfo.put("gender", new androidx.room.util.TableInfo.Column("gender", "TEXT", false, 0, null, 1));
        _columnsAccountInfo.put("visitor", new androidx.room.util.TableInfo.Column("visitor", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysAccountInfo = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesAccountInfo = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // The expected table has exactly one index, the unique ucid index made in createAllTables,
        // and no foreign keys.
        _indicesAccountInfo.add(new androidx.room.util.TableInfo.Index("index_account_info_ucid", true, Arrays.asList("ucid")));
        final androidx.room.util.TableInfo _infoAccountInfo = new androidx.room.util.TableInfo("account_info", _columnsAccountInfo, _foreignKeysAccountInfo, _indicesAccountInfo);
        // Reads the live table from SQLite. Any difference in columns, indexes or foreign keys
        // fails validation, for example a ucid index that is not unique.
        final androidx.room.util.TableInfo _existingAccountInfo = androidx.room.util.TableInfo.read(_db, "account_info");
        if (! _infoAccountInfo.equals(_existingAccountInfo)) {
          // The failure message carries both the expected and the found description, so the
          // mismatch can be read from the error Room raises.
          return new RoomOpenHelper.ValidationResult(false, "account_info(com.tordania.account.core.data.source.local.AccountInfo).\n"
                  + " Expected:\n" + _infoAccountInfo + "\n"
                  + " Found:\n" + _existingAccountInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7ea01262f6e0616c16f27860e048996e", "c5d3ea2fe75b78fc79a3cffdae401cc0");
    final Context context = configuration.context;
    final String name = configuration.name;
    // A null context throws IllegalArgumentException before the helper is created.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The helper opens the named file through the configured factory and reports create, open and
    // migrate events to _openCallback.
    return configuration.sqliteOpenHelperFactory.create(androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build());
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so the tracker observes only account_info.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "account_info");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws when this method is called on the main thread.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes every row, login and visitor alike, but keeps the table and its index.
      _db.execSQL("DELETE FROM `account_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint sits in finally, so it runs even if the delete failed. VACUUM then
      // compacts the file, but only when no transaction is open, because SQLite refuses VACUUM
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AccountDao accountDao() {
    // The fast path skips locking once the DAO exists; the synchronized block checks again, so
    // only one AccountDao_Impl is built per database instance.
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
