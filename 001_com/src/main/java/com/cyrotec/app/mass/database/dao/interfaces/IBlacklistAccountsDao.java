/*
 * Declares storage access for blacklisted accounts: a replace call that takes every field and
 * returns a long, and a fetch of all rows as BlacklistAccount objects.
 */
package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.mass.database.entity.BlacklistAccount;

import java.util.List;

public interface IBlacklistAccountsDao {

    // 提供替换方法
    long replaceBlacklistAccount(long id, String imid, String name, String headImg, int isDel, int relation, int notDeliver);

    List<BlacklistAccount> queryAllBlacklistAccounts();
}
