/*
 * Caches blacklist accounts from the DAO in a static map keyed by phone, shared by all callers,
 * and answers phone lookups from that map.
 */
package com.cyrotec.app.mass.shop.database.manager;

import com.cyrotec.app.mass.database.dao.interfaces.IBlacklistAccountsDao;
import com.cyrotec.app.mass.database.entity.BlacklistAccount;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;

import java.util.HashMap;
import java.util.List;

public class BlacklistAccountsManager {

    // Loaded lazily on the first lookup
    private static HashMap<String, BlacklistAccount> accountsByPhone;

    private static void loadAccounts() {
        List<BlacklistAccount> accounts = ImplFactory
                .getImpl(IBlacklistAccountsDao.class).queryAllBlacklistAccounts();
        // An empty result leaves the map null, so the next lookup queries again; when two accounts
        // share a phone, the later one wins.
        if (accounts.size() > 0) {
            accountsByPhone = new HashMap<>();
            for (BlacklistAccount account : accounts) {
                accountsByPhone.put(account.getPhone(), account);
            }
        }
    }

    public static BlacklistAccount findByPhone(String phone) {
        if (null == accountsByPhone) {
            loadAccounts();
        }
        // Returns null when nothing is loaded or the phone has no entry.
        if (accountsByPhone != null && accountsByPhone.size() > 0) {
            return accountsByPhone.get(phone);
        }
        return null;
    }
}
