/*
 * Keeps a local blacklist-account database and answers lookups by phone number.
 * `copyDatabaseFromRaw` seeds the database file once from a bundled raw resource, falling back to
 * an asset of the same name, and an init-version preference gates it. `updateDatabase` makes a
 * blocking request for changes newer than the stored sync version, writes each change through the
 * blacklist DAO, saves the new version, and then rebuilds an in-memory phone-to-account map.
 * `findByPhone` serves lookups from that map and loads it on first use when it is still null. The
 * class is a lazily created singleton, and each method here except the constructor and
 * `getAccountByPhone` first defers to the patch proxy.
 */
package com.cyrotec.app.mass.database.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.UpdateDataApi;
import com.cyrotec.app.mass.apiEntity.BlacklistAccountsUpdateEntity;
import com.cyrotec.app.mass.database.dao.interfaces.IBlacklistAccountsDao;
import com.cyrotec.app.mass.database.entity.BlacklistAccount;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 黑名单账号数据库的初始化、与服务器同步及按手机号查询
 */
public class BlacklistAccountsManager {

    /**
     * Used both to resolve the app database path and as the asset name for the fallback copy.
     */
    public static final String DB_NAME = "ymt360_blacklist_accounts.db";
    /**
     * Created on first `getInstance` call; the check-and-create has no synchronization.
     */
    private static BlacklistAccountsManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until a load finds at least one row; when two rows share a phone, the later one
     * overwrites the earlier in the map.
     */
    private Map<String, BlacklistAccount> phoneAccountMap; // key: phone, value: BlacklistAccount

    private BlacklistAccountsManager() {

    }

    public static BlacklistAccountsManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1776, new Class[0], BlacklistAccountsManager.class);
        if (result.isSupported) {
            return (BlacklistAccountsManager) result.result;
        }
        if (instance == null) {
            instance = new BlacklistAccountsManager();
        }
        return instance;
    }

    /**
     * 当前数据库版本是否为零
     */
    private boolean isLocalVersionZero(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1777, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // An init version below 1 means the bundled copy has not been made yet.
        return YMTApp.getApp().getAppPrefs().getBlacklistDbInitVersion() < 1;
    }


    /**
     * 从Raw或assets中拷贝blacklist_accounts数据库
     */
    public void copyDatabaseFromRaw() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1778, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!this.isLocalVersionZero()) {
            return;
        }

        // `getDatabasePath` gives the full file path; cutting at the last "/" leaves its folder,
        // e.g. ".../databases/ymt360_blacklist_accounts.db" becomes ".../databases".
        String pathName = YMTApp.getContext().getDatabasePath(DB_NAME).getAbsolutePath();
        String pathPrefix = pathName.substring(0, pathName.lastIndexOf("/"));
        File dirFile = new File(pathPrefix);
        File databaseFile = new File(pathName);

        // An existing file is copied over directly; otherwise the folder and an empty file are
        // created first, and failure to create either skips the copy.
        boolean success = databaseFile.exists();

        if (!success) {
            if (dirFile.exists() || dirFile.mkdirs()) {
                try {
                    success = databaseFile.createNewFile();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            } else {
                LogUtil.logDevTagB(DB_NAME + "数据库文件夹创建失败");
            }
        }
        if (success) {
            try {
                // Any `Throwable` from the raw-resource copy triggers a second attempt from
                // assets.
                FileStorageUtil.writeStreamToFile(YMTApp.getContext().getResources().openRawResource(R.raw.ymt360_blacklist_accounts), databaseFile);
            } catch (Throwable throwable) {
                LocalLog.log(throwable);
                try {
                    FileStorageUtil.writeStreamToFile(YMTApp.getContext().getAssets().open(DB_NAME), databaseFile);
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            // The init version is set once the copy step has run, so later calls return early at
            // `isLocalVersionZero`; the sync version is a separate preference.
            YMTApp.getApp().getAppPrefs().setBlacklistDbInitVersion(1);
            LogUtil.logDevTagB(DB_NAME + "数据库文件夹创建成功");
        }
    }

    /**
     * 与服务器端数据库同步
     */
    public void updateDatabase() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1779, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The stored sync version is sent so the server can return only newer entries.
        long localVersion = YMTApp.getApp().getAppPrefs().getBlacklistDbVersion();
        UpdateDataApi.UpdateBlacklistDBRequest request = new UpdateDataApi.UpdateBlacklistDBRequest(localVersion);
        // A synchronous fetch, so this call blocks its thread until the request completes.
        DataResponse response = YMTApp.getApiManager().fetchSynchronized(request, "");
        if (response != null && response.success) {
            UpdateDataApi.UpdateBlacklistDBResponse data = (UpdateDataApi.UpdateBlacklistDBResponse) response.responseData;
            if (data != null) {
                int responseStatus = data.getStatus();
                // Only status 0 is applied; any other status is logged and the database is left as
                // it was.
                if (responseStatus == 0) {
                    try {
                        saveUpdateEntities(data.getResult());
                    } catch (Exception e) {
                        LocalLog.log(e);
                        LogUtil.logDevTagB("更新数据库请求错误：responseStatus=" + responseStatus + " version=" + localVersion);
                        // Timestamps for the uploaded log are in seconds, hence the division by
                        // 1000.
                        LogEntity log = new LogEntity("db_update_error", "更新blacklist数据库错误：version=" + localVersion + ", e:" + e.getMessage(), null, System.currentTimeMillis() / 1000L);
                        UpLogManager.getInstance().pushLog(log);
                    }
                } else {
                    LogUtil.logDevTagB("更新数据库请求错误：responseStatus=" + responseStatus);
                }
            }
        } else {
            LogUtil.logDevTagB("更新数据库请求错误：dataResponse.success=false");
        }

        // The map is reloaded whatever the request outcome, so lookups reflect the rows in the
        // database after this call.
        this.loadPhoneAccountMap();
    }

    private void saveUpdateEntities(ArrayList<BlacklistAccountsUpdateEntity> updateEntities) {
        if (PatchProxy.proxy(new Object[]{updateEntities}, this, changeQuickRedirect, false, 1780, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each entity overwrites this, so the saved version is that of the last entity in list
        // order; an empty list saves 1, and a null list saves nothing.
        long maxVersion = 1; // 数据库版本将从1开始

        if (updateEntities != null) {
            for (BlacklistAccountsUpdateEntity entity : updateEntities) {
                maxVersion = entity.getVersion();

                // A row id of 0 or less counts as a failed write; it is logged and reported, but
                // the loop goes on and the version is still saved.
                long rowId = ImplFactory.getImpl(IBlacklistAccountsDao.class).replaceBlacklistAccount(entity.getId(), entity.getPhone(), entity.getName(), entity.getAddr(), entity.getReport_num(), entity.getType(), entity.getStatus());
                if (rowId > 0) {
                    LogUtil.logDevTagE("更新blacklist数据库成功：version=" + maxVersion + "  --" + rowId);
                } else {
                    LogUtil.logDevTagB("更新blacklist数据库错误：version=" + maxVersion);
                    LogEntity log = new LogEntity("db_update_error", "更新blacklist数据库错误：version=" + maxVersion + "，rowId<=0", null, System.currentTimeMillis() / 1000L);
                    UpLogManager.getInstance().pushLog(log);
                }
            }

            YMTApp.getApp().getAppPrefs().setBlacklistDbVersion(maxVersion);
        }
    }


    /**
     * 将手机号：BlacklistAccount映射放到map中进行查询
     */
    private void loadPhoneAccountMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1781, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<BlacklistAccount> accounts = ImplFactory.getImpl(IBlacklistAccountsDao.class).queryAllBlacklistAccounts();
        // An empty table leaves the field as it was: still null on first load, or the previous map
        // if one was built.
        if (accounts.size() > 0) {
            phoneAccountMap = new HashMap<>();

            for (BlacklistAccount account : accounts) {
                phoneAccountMap.put(account.getPhone(), account);
            }
        }
    }


    public BlacklistAccount findByPhone(String phone) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 1782, new Class[]{String.class}, BlacklistAccount.class);
        if (result.isSupported) {
            return (BlacklistAccount) result.result;
        }
        // The first lookup loads the map and then looks up the phone in it. While the
        // table stays empty, every call queries the database again.
        if (phoneAccountMap == null) {
            this.loadPhoneAccountMap();
        }
        // Returns null both for an unknown phone and when no rows have ever loaded.
        if (phoneAccountMap != null && phoneAccountMap.size() > 0) {
            return phoneAccountMap.get(phone);
        }
        return null;
    }

    /**
     * Same lookup as `findByPhone`, including the first-use map load.
     */
    public BlacklistAccount getAccountByPhone(String phone) {
        return findByPhone(phone);
    }
}
