/*
 * Declares the account table operations: read the login or visitor row, insert or replace an
 * account, and delete login rows.
 */
package com.tordania.account.core.data.source.local;

public interface AccountDao {
    AccountInfo getLoginAccount();

    AccountInfo getVisitorAccount();

    long insertAccount(AccountInfo accountInfo);

    void deleteLoginAccount();
}
