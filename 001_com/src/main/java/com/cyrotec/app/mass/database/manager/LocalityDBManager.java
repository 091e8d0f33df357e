/*
 * Sets up the bundled locality database and keeps its wholesale market rows current.
 * prepareDatabase deletes any database left under LEGACY_DB_NAME. It then copies the packaged
 * locality database into the app's database folder when the locality version in app prefs is below
 * the installed version code. updateWholesaleMarkets fetches market changes since the version
 * stored in the update-config preferences and writes them through the IWholesaleMarketDao from
 * ImplFactory. It records the requested latest version only when every row was written. Each
 * method first calls PatchProxy.proxy and returns its result when that reports isSupported.
 */
package com.cyrotec.app.mass.database.manager;

import com.cyrotec.app.mass.manager.AppInfoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.LocalityApi;
import com.cyrotec.app.mass.apiEntity.WholesaleMarket;
import com.cyrotec.app.mass.database.dao.interfaces.IWholesaleMarketDao;
import com.cyrotec.app.mass.manager.UpdateConfigDataManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/*
 * @ClassName: LocalityDBManager
 * @Description: 地域数据库 管理器
 */

public class LocalityDBManager {

    // 数据库名称
    public static final String DB_NAME = "ymt360_locality.db";
    // 旧版数据库名称（需删除）
    public static final String LEGACY_DB_NAME = "ymt360.db";
    // 数据库版本
    public static final int DB_VERSION = 1;

    /**
     * Created on the first getInstance call; the constructor does no work and there is no
     * per-instance state.
     */
    private static LocalityDBManager instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    private LocalityDBManager() {
    }

    public static LocalityDBManager getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1793, new Class[0], LocalityDBManager.class);
        if (patchProxyResult.isSupported) {
            return (LocalityDBManager) patchProxyResult.result;
        }
        if (null == instance) {
            instance = new LocalityDBManager();
        }
        return instance;
    }

    /**
     * 判断已记录的数据库版本是否小于当前版本
     *
     * @return true: 当前版本比已记录的数据库版本高
     */
    private boolean isDatabaseOutdated() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1794, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // The stored value is an app version code, not a data version. For example, stored 110
        // with installed 120 returns true, while equal codes return false.
        long oldDBVersion = YMTApp.getApp().getAppPrefs().getLocalityDbVersion();
        int curAppVersion = AppInfoManager.getInstance().getAppVersionCode();
        if (oldDBVersion < curAppVersion) {
            return true;
        }
        return false;
    }

    /**
     * 准备数据库(拷贝数据库到文件夹)
     */
    public void prepareDatabase() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1795, new Class[0], Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        //删除旧版数据库
        String oldDBPath = YMTApp.getAppContext().getDatabasePath(LEGACY_DB_NAME).getAbsolutePath();
        File oldDBFile = new File(oldDBPath);
        boolean oldDBExist = oldDBFile.exists();
        // The legacy database is removed on every call where it exists, before and apart from the
        // version check.
        if (oldDBExist) {
            YMTApp.getAppContext().deleteDatabase(LEGACY_DB_NAME);
        }
        //若已记录的数据库版本小于当前版本
        if (isDatabaseOutdated()) {
            String dbPathStr = YMTApp.getAppContext().getDatabasePath(DB_NAME).getAbsolutePath();
            // Cuts at "/" rather than File.separator, which is the same character on Android.
            String dbParentFolderPathStr = dbPathStr.substring(0, dbPathStr.lastIndexOf("/"));
            File dbParentFolder = new File(dbParentFolderPathStr);
            File dbFile = new File(dbPathStr);
            boolean dbExisted = dbFile.exists();
            if (!dbExisted) {
                // Short-circuits, so mkdirs runs only when the folder is missing.
                boolean dbFolderCreated = dbParentFolder.exists() || dbParentFolder.mkdirs();
                if (dbFolderCreated) {
                    try {
                        dbExisted = dbFile.createNewFile();
                    } catch (IOException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.e("ymt360_locality.db数据库文件夹创建失败");
                }
            }
            if (!dbExisted) {
                // Thrown when the file could neither be found nor created. No version is stored,
                // so the next call tries again.
                throw new RuntimeException("数据库文件不存在 并且 创建失败");
            }
            // The raw resource is tried first and the assets copy is the fallback. Unlike the
            // category database, readiness is not checked here. The version code below is stored
            // only when one of the copies completes, so a total failure is retried on the next call.
            try {
                InputStream dbInputStream = YMTApp.getAppContext().getResources().openRawResource(R.raw.ymt360_locality);
                FileStorageUtil.writeStreamToFile(dbInputStream, dbFile);
            } catch (Throwable throwable) {
                LocalLog.log(throwable);
                throwable.printStackTrace();
                try {
                    InputStream dbInputStream = YMTApp.getAppContext().getAssets().open(DB_NAME);
                    FileStorageUtil.writeStreamToFile(dbInputStream, dbFile);
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                    return;
                }
            }
            YMTApp.getApp().getAppPrefs().setLocalityDbVersion((long) AppInfoManager.getInstance().getAppVersionCode());
            LogUtil.e("ymt360_locality.db数据库文件夹创建成功");
        }
    }

    /**
     * 更新批发市场
     *
     * @param latestDBVersion 批发市场最新版本号
     */
    public void updateWholesaleMarkets(long latestDBVersion) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(latestDBVersion)}, this, changeQuickRedirect, false, 1796, new Class[]{Long.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        // Without a stored version, the request starts from the fixed default. The request is sent
        // on every call, without comparing the stored version to latestDBVersion first.
        long recordVersion = UpdateConfigDataManager.getInstance().getPreferences().getLong(com.cyrotec.app.plugin.common.manager.UpdateConfigDataManager.WHOLESALE_MARKET_DATA_VERSION, 1459478805L);
        LocalityApi.UpdateWholesaleMarketRequest updateWholesaleMarketRequest = new LocalityApi.UpdateWholesaleMarketRequest(recordVersion);
        // Blocks until the response arrives; a missing or unsuccessful response leaves the stored
        // version as it was.
        DataResponse responseData = YMTApp.getApiManager().fetchSynchronized(updateWholesaleMarketRequest, "");
        if (responseData == null || !responseData.success) {
            return;
        }
        LocalityApi.UpdateWholesaleMarketResponse updateWholesaleMarketResponse = (LocalityApi.UpdateWholesaleMarketResponse) responseData.responseData;
        // A null result list makes applyMarketUpdates throw inside its try, which returns false,
        // so nothing is stored.
        if (updateWholesaleMarketResponse != null && updateWholesaleMarketResponse.getStatus() == 0) {
            if (applyMarketUpdates(updateWholesaleMarketResponse.getResult())) {
                // The stored value is the requested latest version, not the version of the last
                // row, and it is written only when every row succeeded. After a partial failure
                // the old version stays, so the whole range is fetched again next time.
                UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(com.cyrotec.app.plugin.common.manager.UpdateConfigDataManager.WHOLESALE_MARKET_DATA_VERSION, latestDBVersion).apply();
            }
        }
    }

    /**
     * @return 是否执行成功
     */
    private boolean applyMarketUpdates(List<WholesaleMarket> updates) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{updates}, this, changeQuickRedirect, false, 1797, new Class[]{List.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        try {
            // An empty list skips the loop and returns true, which still advances the stored
            // version.
            for (WholesaleMarket update : updates) {
                long tempVersion = update.getVersion();
                // The DAO is looked up from ImplFactory for each row. A negative row id stops the
                // loop at that row: it is logged, a db_update_error log is pushed, and false is
                // returned while earlier rows stay written.
                long rowId = ImplFactory.getImpl(IWholesaleMarketDao.class).insertOrUpdateMarket(update.getId(), update.getUpid(), update.getName(), update.getAlias_name(), update.getProvince_id(), update.getCity_id(), update.getCounty_id(), update.getStatus());
                if (rowId < 0) {
                    String errorMessage = "更新market数据库错误：version=" + tempVersion;
                    LogUtil.e(errorMessage);
                    LogEntity log = new LogEntity("db_update_error", errorMessage + "，rowId<=0", null, System.currentTimeMillis() / 1000);
                    UpLogManager.getInstance().pushLog(log);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception from the loop, including a null list, is logged and turns into false
            // below.
            LocalLog.log(e);
            e.printStackTrace();
        }
        return false;
    }
}
