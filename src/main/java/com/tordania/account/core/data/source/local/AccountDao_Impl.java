/*
 * Implements AccountDao over the single account_info table of the RoomDatabase passed to the
 * constructor. Writes go through an insertion adapter that upserts a whole AccountInfo and through
 * a shared delete statement, and each runs in its own transaction. Reads run SELECT * filtered on
 * the visitor column and map the first row back to an AccountInfo by column name. The visitor
 * column splits the table into login rows (0) and visitor rows (1), and every query here filters
 * on one of those two values. Each method first asserts that no suspending transaction is open.
 */
package com.tordania.account.core.data.source.local;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AccountDao_Impl implements AccountDao {
  public final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insertAccount call; it binds all 22 columns
   * of an AccountInfo in table order.
   */
  public final EntityInsertionAdapter<AccountInfo> __insertionAdapterOfAccountInfo;

  /**
   * The compiled statement is acquired and released around each deleteLoginAccount call, so
   * repeated deletes can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteLoginAccount;

  public AccountDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountInfo = new EntityInsertionAdapter<AccountInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any row that clashes on id or on the unique ucid index and
        // writes this one in its place. nullif(?, 0) turns an id of 0 into NULL. A new
        // AccountInfo, whose id defaults to 0, therefore gets the next AUTOINCREMENT id, for
        // example 7 after 6, while an id such as 3 overwrites row 3.
        return "INSERT OR REPLACE INTO `account_info` (`id`,`user_id`,`ucid`,`name`,`email`,`mobile`,`birthday`,`language`,`description`,`age`,`area`,`height`,`weight`,`nick_name`,`avatar_url`,`status`,`login_time`,`platform_type`,`platform_id`,`service_ticket`,`gender`,`visitor`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountInfo value) {
        // Parameter indexes 1 to 22 must match the column list in createQuery, so adding a field
        // means changing both in the same order.
        stmt.bindLong(1, value.getId());
        // Each nullable String is bound as SQL NULL when it is null. The schema marks user_id and
        // service_ticket NOT NULL, so those two fields must be set before insert.
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.ucid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.ucid);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.email == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.email);
        }
        if (value.mobile == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mobile);
        }
        if (value.birthday == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.birthday);
        }
        if (value.language == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.language);
        }
        if (value.description == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.description);
        }
        if (value.age == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.age);
        }
        if (value.area == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.area);
        }
        if (value.height == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.height);
        }
        if (value.weight == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.weight);
        }
        if (value.nickName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.nickName);
        }
        if (value.avatarUrl == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.avatarUrl);
        }
        // Primitive fields cannot be null, so status, loginTime, platformId and visitorFlag are
        // bound directly.
        stmt.bindLong(16, value.status);
        stmt.bindLong(17, value.loginTime);
        // platformName is stored in the platform_type column, and both read methods take it back
        // from that same column.
        if (value.platformName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.platformName);
        }
        stmt.bindLong(19, value.platformId);
        if (value.serviceTicket == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.serviceTicket);
        }
        if (value.gender == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.gender);
        }
        // visitorFlag becomes the visitor column that every query in this class filters on; only
        // rows with 0 or 1 are ever matched.
        stmt.bindLong(22, value.visitorFlag);
      }
    };
    this.__preparedStmtOfDeleteLoginAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every non-visitor row at once, however many there are; rows with visitor=1 or
        // any other nonzero flag are kept.
        final String _query = "DELETE FROM account_info where visitor=0";
        return _query;
      }
    };
  }

  @Override
  public long insertAccount(final AccountInfo accountInfo) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row, which is the id because id is the INTEGER PRIMARY
      // KEY; after a REPLACE the old row is gone and the new row's id is returned.
      long _result = __insertionAdapterOfAccountInfo.insertAndReturnId(accountInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLoginAccount() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the finally block
    // after the transaction ends, so it is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLoginAccount.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so callers cannot tell whether anything was deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLoginAccount.release(_stmt);
    }
  }

  @Override
  public AccountInfo getLoginAccount() {
    // The query has no ORDER BY or LIMIT, so if several login rows exist only the first row the
    // cursor yields is returned.
    final String _sql = "SELECT * FROM account_info where visitor=0";
    // Takes zero bind arguments; the query object is pooled and is released in the finally block
    // after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "ucid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "login_time");
      final int _cursorIndexOfPlatformName = CursorUtil.getColumnIndexOrThrow(_cursor, "platform_type");
      final int _cursorIndexOfPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "platform_id");
      final int _cursorIndexOfServiceTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "service_ticket");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfVisitorFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "visitor");
      final AccountInfo _result;
      // An empty result leaves _result null, so callers must handle the case where there is no
      // login account.
      if(_cursor.moveToFirst()) {
        _result = new AccountInfo();
        // id is read with getInt, which matches the int type of AccountInfo.id.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        // getString returns null for a NULL column, which restores the nulls that bind wrote.
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.ucid = _cursor.getString(_cursorIndexOfUcid);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.email = _cursor.getString(_cursorIndexOfEmail);
        _result.mobile = _cursor.getString(_cursorIndexOfMobile);
        _result.birthday = _cursor.getString(_cursorIndexOfBirthday);
        _result.language = _cursor.getString(_cursorIndexOfLanguage);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.age = _cursor.getString(_cursorIndexOfAge);
        _result.area = _cursor.getString(_cursorIndexOfArea);
        _result.height = _cursor.getString(_cursorIndexOfHeight);
        _result.weight = _cursor.getString(_cursorIndexOfWeight);
        _result.nickName = _cursor.getString(_cursorIndexOfNickName);
        _result.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        // loginTime is the only column read with getLong, which matches its long field.
        _result.loginTime = _cursor.getLong(_cursorIndexOfLoginTime);
        _result.platformName = _cursor.getString(_cursorIndexOfPlatformName);
        _result.platformId = _cursor.getInt(_cursorIndexOfPlatformId);
        _result.serviceTicket = _cursor.getString(_cursorIndexOfServiceTicket);
        _result.gender = _cursor.getString(_cursorIndexOfGender);
        _result.visitorFlag = _cursor.getInt(_cursorIndexOfVisitorFlag);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AccountInfo getVisitorAccount() {
    // Uses the same mapping as getLoginAccount but for visitor=1 rows; only the first matching row
    // is returned, and null when none exists.
    final String _sql = "SELECT * FROM account_info where visitor=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "ucid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "login_time");
      final int _cursorIndexOfPlatformName = CursorUtil.getColumnIndexOrThrow(_cursor, "platform_type");
      final int _cursorIndexOfPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "platform_id");
      final int _cursorIndexOfServiceTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "service_ticket");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfVisitorFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "visitor");
      final AccountInfo _result;
      // Every column is copied, including visitorFlag, which is 1 for any row this query returns.
      if(_cursor.moveToFirst()) {
        _result = new AccountInfo();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.ucid = _cursor.getString(_cursorIndexOfUcid);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.email = _cursor.getString(_cursorIndexOfEmail);
        _result.mobile = _cursor.getString(_cursorIndexOfMobile);
        _result.birthday = _cursor.getString(_cursorIndexOfBirthday);
        _result.language = _cursor.getString(_cursorIndexOfLanguage);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.age = _cursor.getString(_cursorIndexOfAge);
        _result.area = _cursor.getString(_cursorIndexOfArea);
        _result.height = _cursor.getString(_cursorIndexOfHeight);
        _result.weight = _cursor.getString(_cursorIndexOfWeight);
        _result.nickName = _cursor.getString(_cursorIndexOfNickName);
        _result.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.loginTime = _cursor.getLong(_cursorIndexOfLoginTime);
        _result.platformName = _cursor.getString(_cursorIndexOfPlatformName);
        _result.platformId = _cursor.getInt(_cursorIndexOfPlatformId);
        _result.serviceTicket = _cursor.getString(_cursorIndexOfServiceTicket);
        _result.gender = _cursor.getString(_cursorIndexOfGender);
        _result.visitorFlag = _cursor.getInt(_cursorIndexOfVisitorFlag);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the success and the
      // exception paths.
      _cursor.close();
      _statement.release();
    }
  }
}
