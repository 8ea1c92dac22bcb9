package com.tordania.account.core.data.source.local;

import android.database.Cursor;

import o.b.k.s_2;
import o.s.c;
import o.s.h_2;
import o.s.j;
import o.s.m;
import o.s.p.b;
import o.u.a.f;

/**
 * Every method runs on the calling thread and first checks that no suspending transaction is
 * active.
 */
public final class AccountDao_Impl implements AccountDao {
  public final h_2 __db;

  public final c<AccountInfo> __insertionAdapterOfAccountInfo;

  public final m __preparedStmtOfDeleteLoginAccount;

  public AccountDao_Impl(final h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountInfo = new c<AccountInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a fresh AccountInfo gets a new AUTOINCREMENT
        // id, while a nonzero id replaces that row. OR REPLACE also removes any existing row with
        // the same ucid because of the unique index on ucid, so saving the same account twice
        // leaves one row. Rows with a null ucid never clash, since SQLite treats NULLs as distinct
        // in a unique index.
        return "INSERT OR REPLACE INTO `account_info` (`id`,`user_id`,`ucid`,`name`,`email`,`mobile`,`birthday`,`language`,`description`,`age`,`area`,`height`,`weight`,`nick_name`,`avatar_url`,`status`,`login_time`,`platform_type`,`platform_id`,`service_ticket`,`gender`,`visitor`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(f stmt, AccountInfo value) {
        stmt.a(1, value.getId());
        // user_id is NOT NULL in the table, so userId must be set before inserting. AccountInfo
        // starts it as an empty string.
        if (value.userId == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.userId);
        }
        if (value.ucid == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.ucid);
        }
        if (value.name == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.name);
        }
        if (value.email == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.email);
        }
        if (value.mobile == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.mobile);
        }
        if (value.birthday == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.birthday);
        }
        if (value.language == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.language);
        }
        if (value.description == null) {
          stmt.a(9);
        } else {
          stmt.a(9, value.description);
        }
        if (value.age == null) {
          stmt.a(10);
        } else {
          stmt.a(10, value.age);
        }
        if (value.area == null) {
          stmt.a(11);
        } else {
          stmt.a(11, value.area);
        }
        if (value.height == null) {
          stmt.a(12);
        } else {
          stmt.a(12, value.height);
        }
        if (value.weight == null) {
          stmt.a(13);
        } else {
          stmt.a(13, value.weight);
        }
        if (value.nickName == null) {
          stmt.a(14);
        } else {
          stmt.a(14, value.nickName);
        }
        if (value.avatarUrl == null) {
          stmt.a(15);
        } else {
          stmt.a(15, value.avatarUrl);
        }
        stmt.a(16, value.status);
        stmt.a(17, value.loginTime);
        // platformName is stored in the platform_type column, not a column of its own name.
        if (value.platformName == null) {
          stmt.a(18);
        } else {
          stmt.a(18, value.platformName);
        }
        stmt.a(19, value.platformId);
        // service_ticket is NOT NULL in the table, so serviceTicket must be set before inserting.
        if (value.serviceTicket == null) {
          stmt.a(20);
        } else {
          stmt.a(20, value.serviceTicket);
        }
        if (value.gender == null) {
          stmt.a(21);
        } else {
          stmt.a(21, value.gender);
        }
        // The queries below match only 0 (login) and 1 (visitor). A row with any other value is
        // returned by neither.
        stmt.a(22, value.visitorFlag);
      }
    };
    this.__preparedStmtOfDeleteLoginAccount = new m(__db) {
      @Override
      public String createQuery() {
        // Removes every login row, however many there are, and keeps all visitor rows.
        final String _query = "DELETE FROM account_info where visitor=0";
        return _query;
      }
    };
  }

  @Override
  public long insertAccount(final AccountInfo accountInfo) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back. The returned value is the row id of the inserted or replacing row.
    __db.beginTransaction();
    try {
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
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is handed back even when the delete throws.
    final f _stmt = __preparedStmtOfDeleteLoginAccount.acquire();
    __db.beginTransaction();
    try {
      ((o.u.a.g.f) _stmt).b();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLoginAccount.release(_stmt);
    }
  }

  @Override
  public AccountInfo getLoginAccount() {
    // There is no ORDER BY. If several visitor=0 rows exist, only the first one the cursor yields
    // is returned, in no guaranteed order. Returns null when no login row exists.
    final String _sql = "SELECT * FROM account_info where visitor=0";
    final j _statement = j.a(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b.a(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = s_2.a(_cursor, "id");
      final int _cursorIndexOfUserId = s_2.a(_cursor, "user_id");
      final int _cursorIndexOfUcid = s_2.a(_cursor, "ucid");
      final int _cursorIndexOfName = s_2.a(_cursor, "name");
      final int _cursorIndexOfEmail = s_2.a(_cursor, "email");
      final int _cursorIndexOfMobile = s_2.a(_cursor, "mobile");
      final int _cursorIndexOfBirthday = s_2.a(_cursor, "birthday");
      final int _cursorIndexOfLanguage = s_2.a(_cursor, "language");
      final int _cursorIndexOfDescription = s_2.a(_cursor, "description");
      final int _cursorIndexOfAge = s_2.a(_cursor, "age");
      final int _cursorIndexOfArea = s_2.a(_cursor, "area");
      final int _cursorIndexOfHeight = s_2.a(_cursor, "height");
      final int _cursorIndexOfWeight = s_2.a(_cursor, "weight");
      final int _cursorIndexOfNickName = s_2.a(_cursor, "nick_name");
      final int _cursorIndexOfAvatarUrl = s_2.a(_cursor, "avatar_url");
      final int _cursorIndexOfStatus = s_2.a(_cursor, "status");
      final int _cursorIndexOfLoginTime = s_2.a(_cursor, "login_time");
      // The platform_type column fills platformName.
      final int _cursorIndexOfPlatformName = s_2.a(_cursor, "platform_type");
      final int _cursorIndexOfPlatformId = s_2.a(_cursor, "platform_id");
      final int _cursorIndexOfServiceTicket = s_2.a(_cursor, "service_ticket");
      final int _cursorIndexOfGender = s_2.a(_cursor, "gender");
      final int _cursorIndexOfVisitorFlag = s_2.a(_cursor, "visitor");
      final AccountInfo _result;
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
      // The cursor and statement are closed on every path, including when a read throws.
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public AccountInfo getVisitorAccount() {
    // There is no ORDER BY, so with several visitor rows only the first one yielded is returned.
    // Returns null when there is none.
    final String _sql = "SELECT * FROM account_info where visitor=1";
    final j _statement = j.a(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b.a(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = s_2.a(_cursor, "id");
      final int _cursorIndexOfUserId = s_2.a(_cursor, "user_id");
      final int _cursorIndexOfUcid = s_2.a(_cursor, "ucid");
      final int _cursorIndexOfName = s_2.a(_cursor, "name");
      final int _cursorIndexOfEmail = s_2.a(_cursor, "email");
      final int _cursorIndexOfMobile = s_2.a(_cursor, "mobile");
      final int _cursorIndexOfBirthday = s_2.a(_cursor, "birthday");
      final int _cursorIndexOfLanguage = s_2.a(_cursor, "language");
      final int _cursorIndexOfDescription = s_2.a(_cursor, "description");
      final int _cursorIndexOfAge = s_2.a(_cursor, "age");
      final int _cursorIndexOfArea = s_2.a(_cursor, "area");
      final int _cursorIndexOfHeight = s_2.a(_cursor, "height");
      final int _cursorIndexOfWeight = s_2.a(_cursor, "weight");
      final int _cursorIndexOfNickName = s_2.a(_cursor, "nick_name");
      final int _cursorIndexOfAvatarUrl = s_2.a(_cursor, "avatar_url");
      final int _cursorIndexOfStatus = s_2.a(_cursor, "status");
      final int _cursorIndexOfLoginTime = s_2.a(_cursor, "login_time");
      final int _cursorIndexOfPlatformName = s_2.a(_cursor, "platform_type");
      final int _cursorIndexOfPlatformId = s_2.a(_cursor, "platform_id");
      final int _cursorIndexOfServiceTicket = s_2.a(_cursor, "service_ticket");
      final int _cursorIndexOfGender = s_2.a(_cursor, "gender");
      final int _cursorIndexOfVisitorFlag = s_2.a(_cursor, "visitor");
      final AccountInfo _result;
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
      _cursor.close();
      _statement.b();
    }
  }
}
