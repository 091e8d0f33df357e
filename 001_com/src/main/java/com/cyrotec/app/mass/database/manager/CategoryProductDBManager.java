package com.cyrotec.app.mass.database.manager;

import com.cyrotec.app.mass.manager.AppInfoManager;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.UpdateDataApi;
import com.cyrotec.app.mass.apiEntity.CategoryProductDBUpdateEntity;
import com.cyrotec.app.mass.apiEntity.CategoryProductVersionEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.manager.UpdateConfigDataManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.FileUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.mass.database.entity.Product;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CategoryProductDBManager
 * @Description: 品类产品数据库 版本管理器
 */
@NBSInstrumented
public class CategoryProductDBManager {

    // 数据库名称
    public static final String DB_NAME = "ymt360_category_product.db";

    // 数据库版本
    public static long classVersion = 1466142441L;
    /**
     * Until loadVersions replaces them, these static defaults apply. Each is also the starting
     * version when preferences hold no synced version, and the value a rebuilt database resets its
     * sync to.
     */
    public static long categoryVersion = 1470731929L;
    public static long productVersion = 1470000000L;

    // 每次请求最多更新数量
    public static final int BATCH_SIZE = 500;
    public static final int PAGE_SIZE = 500;

    // 是否停止品类数据库更新
    private boolean categoryUpdateStopped;
    // 是否停止产品数据库更新
    private boolean productUpdateStopped;

    /**
     * Single shared instance; the two stop flags live on it, so every sync of one table shares one
     * stop state.
     */
    private static CategoryProductDBManager instance;

    /**
     * Passed to every PatchProxy.proxy call in this class, each call with its own integer index
     * and argument types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private CategoryProductDBManager() {
        // Because the versions are read here, the static defaults are replaced the first time
        // getInstance creates the instance, not when the class loads.
        loadVersions();
    }

    /**
     * Creates the instance on the first call and hands back the same one afterwards.
     */
    public static CategoryProductDBManager getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1783, new Class[0], CategoryProductDBManager.class);
        if (patchProxyResult.isSupported) {
            return (CategoryProductDBManager) patchProxyResult.result;
        }
        if (null == instance) {
            instance = new CategoryProductDBManager();
        }
        return instance;
    }

    /**
     * 加载数据库版本号
     */
    public void loadVersions() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1784, new Class[0], Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        try {
            // The JSON is expected to carry category_version, product_version and class_version as
            // strings, each parsed to a long below.
            String jsonString = FileUtil.readRawResourceToString(YMTApp.getAppContext().getResources(), R.raw.category_product_version);
            Gson gson = new Gson();
            // The local is declared as Gson, so the instanceof test is true and the
            // NBSGsonInstrumentation.fromJson branch is the one taken.
            CategoryProductVersionEntity entity = (CategoryProductVersionEntity) (!(gson instanceof Gson) ? gson.fromJson(jsonString, CategoryProductVersionEntity.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, CategoryProductVersionEntity.class));
            // A missing or non-numeric field throws and the catch only logs it. Fields parsed
            // before the failure keep their new values and the rest keep their defaults. For
            // example, a bad product_version leaves categoryVersion updated but productVersion and
            // classVersion unchanged.
            categoryVersion = Long.parseLong(entity.category_version);
            productVersion = Long.parseLong(entity.product_version);
            classVersion = Long.parseLong(entity.class_version);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    /**
     * 准备数据库(拷贝数据库到文件夹)
     */
    public void prepareDatabase() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1785, new Class[0], Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        int versionCode = AppInfoManager.getInstance().getAppVersionCode();
        // The copy runs when the stored version code is below the installed one (for example
        // stored 0 after a forced reset, installed 120) or when isDatabaseReady reports the
        // folder, the file or a DAO as unusable.
        if (YMTApp.getApp().getAppPrefs().getCategoryProductDbVersion() < versionCode || !isDatabaseReady()) {
            String dbPathStr = YMTApp.getAppContext().getDatabasePath(DB_NAME).getAbsolutePath();
            // The parent folder is the path up to the last separator, so a path ending in
            // databases/ymt360_category_product.db gives the databases folder.
            String dbParentFolderPathStr = dbPathStr.substring(0, dbPathStr.lastIndexOf(File.separator));
            File dbParentFolder = new File(dbParentFolderPathStr);
            File dbFile = new File(dbPathStr);
            // An existing file is simply overwritten by the copy below; only a missing file has to
            // be created first.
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
                    LogUtil.e("ymt360_category_product.db数据库文件夹创建失败");
                }
            }
            // Reached with false when the folder could not be made or createNewFile returned false
            // or threw. Throwing here skips the copy and leaves the stored versions untouched, so
            // the next call tries again.
            if (!dbExisted) {
                throw new RuntimeException("数据库文件不存在 并且 创建失败");
            }
            try {
                // The raw resource is tried first. Any Throwable from it switches to the copy in
                // assets under DB_NAME. A failure of that fallback is only logged, and the
                // versions below are still written.
                InputStream dbInputStream = YMTApp.getAppContext().getResources().openRawResource(R.raw.ymt360_category_product);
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
                }
            }
            // Storing the installed version code makes later calls skip the copy while the
            // database stays ready. The category and product sync versions are reset to the loaded
            // defaults, so later syncs start again from those versions.
            YMTApp.getApp().getAppPrefs().setCategoryProductDbVersion((long) versionCode);
            UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(com.cyrotec.app.plugin.common.manager.UpdateConfigDataManager.KEY_CATEGORY_DB_VERSION, categoryVersion).apply();
            UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(com.cyrotec.app.plugin.common.manager.UpdateConfigDataManager.KEY_PRODUCT_DB_VERSION, productVersion).apply();
            LogUtil.e("ymt360_category_product.db数据库文件夹创建成功");
        }
    }

    /**
     * @return 数据库是否准备好
     */
    private boolean isDatabaseReady() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1786, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        String dbPathStr = YMTApp.getAppContext().getDatabasePath(DB_NAME).getAbsolutePath();
        String dbParentFolderPathStr = dbPathStr.substring(0, dbPathStr.lastIndexOf(File.separator));
        File dbParentFolder = new File(dbParentFolderPathStr);
        File dbFile = new File(dbPathStr);
        // Checks run in order: folder, file, product DAO, category DAO. The first false
        // short-circuits the rest.
        return dbParentFolder.exists() && dbFile.exists() && ImplFactory.getImpl(IProductDao.class).isAvailable() && ImplFactory.getImpl(ICategoryDao.class).isAvailable();
    }

    /**
     * @param latestVersion 品类库最新版本号
     * @features 同步品类库
     */
    public void updateCategoryDB(long latestVersion, boolean initial) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Long.valueOf(latestVersion), new Byte(initial ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1787, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        // Passing initial=true clears a stop flag left by an earlier run. The recursive calls pass
        // false, so a stop set while applying a batch ends the chain.
        if (initial) {
            categoryUpdateStopped = false;
        }
        LogUtil.e("检查category数据表是否需要更新");
        // With no stored value, the loaded categoryVersion is where the sync starts.
        long recordVersion = UpdateConfigDataManager.getInstance().getPreferences().getLong(com.cyrotec.app.plugin.common.manager.UpdateConfigDataManager.KEY_CATEGORY_DB_VERSION, categoryVersion);
        // Example: stored 100, latest 300. A batch of up to BATCH_SIZE changes after 100 is
        // fetched and applied. The method then calls itself and fetches again from the newly
        // stored version until that reaches 300, an error stops it, or a batch comes back empty.
        if (recordVersion < latestVersion && !categoryUpdateStopped) {
            UpdateDataApi.UpdateCategoryDBRequest request = new UpdateDataApi.UpdateCategoryDBRequest(recordVersion, BATCH_SIZE);
            // Blocks until the response arrives. A missing or unsuccessful response returns
            // without touching stored state.
            DataResponse responseData = YMTApp.getApiManager().fetchSynchronized(request, "");
            if (responseData == null || !responseData.success) {
                return;
            }
            UpdateDataApi.UpdateCategoryDBResponse response = (UpdateDataApi.UpdateCategoryDBResponse) responseData.responseData;
            // A non-zero status, a null result or an empty batch ends the sync with no write and
            // no further call.
            if (response != null && response.getStatus() == 0 && response.getResult() != null && response.getResult().size() > 0) {
                applyCategoryUpdates(recordVersion, latestVersion, response.getResult());
                // Each batch adds one level of recursion. For example, 2,000 pending changes at
                // 500 per batch nest four applying calls, and then a fifth call returns at once
                // because the stop flag is set.
                updateCategoryDB(latestVersion, false);
            }
        }
    }

    /**
     * Applies changes in list order. The version parameter starts as the version the batch was
     * fetched after and is moved to each row's version once that row is written. A failure stops
     * at that row: earlier rows stay applied and the stored version points at the last one that
     * succeeded.
     */
    private void applyCategoryUpdates(long version, long lastUpdate, List<CategoryProductDBUpdateEntity.CategoryDBUpdateEntity> changes) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(version), new Long(lastUpdate), changes}, this, changeQuickRedirect, false, 1788, new Class[]{Long.TYPE, Long.TYPE, List.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        boolean error = false;
        ICategoryDao iCategoryDao = ImplFactory.getImpl(ICategoryDao.class);
        for (CategoryProductDBUpdateEntity.CategoryDBUpdateEntity record : changes) {
            long tempVersion = record.getVersion();
            try {
                long rowId = iCategoryDao.insertOrUpdateCategory(record.getId(), record.getName(), record.getQuanpin(), record.getJianpin(), record.getUpid(), record.getDisplay_order(), record.getStatus(), record.class_id);
                // A negative row id from the DAO is handled as a failed write.
                if (rowId < 0) {
                    // If the database is not ready, the stored app version is zeroed so
                    // prepareDatabase recopies the bundled file, and the same row is retried once.
                    if (!isDatabaseReady()) {
                        YMTApp.getApp().getAppPrefs().setCategoryProductDbVersion(0L);
                        prepareDatabase();
                        rowId = iCategoryDao.insertOrUpdateCategory(record.getId(), record.getName(), record.getQuanpin(), record.getJianpin(), record.getUpid(), record.getDisplay_order(), record.getStatus(), record.class_id);
                        // When the retry succeeds, the loop ends and the stored version becomes
                        // categoryVersion. The stop flag then stays false unless that equals
                        // lastUpdate, so the next recursive call resyncs every change since the
                        // loaded version onto the fresh copy.
                        if (rowId >= 0) {
                            // 数据库已重建，从初始版本重新同步
                            version = categoryVersion;
                            break;
                        } else {
                            // The retry also failed: the error is logged locally and pushed as a
                            // db_update_error log, and the loop breaks below.
                            error = true;
                            String errorMessage = "更新category数据库错误：version=" + tempVersion;
                            LogUtil.e(errorMessage);
                            LogEntity log = new LogEntity("db_update_error", "更新category数据库错误(数据库文件不存在并已重试)：version=" + tempVersion + "，rowId<0", null, System.currentTimeMillis() / 1000);
                            UpLogManager.getInstance().pushLog(log);
                        }
                    } else {
                        // The database looks ready yet the write failed; this is reported the same
                        // way with no retry.
                        error = true;
                        String errorMessage = "更新category数据库错误：version=" + tempVersion;
                        LogUtil.e(errorMessage);
                        LogEntity log = new LogEntity("db_update_error", "更新category数据库错误(数据库文件已存在)：version=" + tempVersion + "，rowId<0", null, System.currentTimeMillis() / 1000);
                        UpLogManager.getInstance().pushLog(log);
                    }
                }
                if (!error) {
                    version = tempVersion;
                } else {
                    break;
                }
            } catch (Exception e) {
                // An exception from the DAO also counts as an error, and the row that threw does
                // not advance the version.
                LocalLog.log(e);
                error = true;
                e.printStackTrace();
                break;
            }
        }
        // Persisted even after an error, so the next sync resumes after the last applied row.
        UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(com.cyrotec.app.plugin.common.manager.UpdateConfigDataManager.KEY_CATEGORY_DB_VERSION, version).apply();
        // Further batches stop on an error, or when the last applied version equals the requested
        // latest. A batch that ends below latest leaves the flag false, so updateCategoryDB
        // fetches again.
        categoryUpdateStopped = error || version == lastUpdate;
    }

    /**
     * @param latestVersion 产品库最新版本号
     * @features 同步产品库
     */
    public void updateProductDB(long latestVersion, boolean initial) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Long.valueOf(latestVersion), new Byte(initial ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1789, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        if (initial) {
            // Same batch loop as updateCategoryDB, driven by the product key, productVersion and
            // productUpdateStopped.
            productUpdateStopped = false;
        }
        // With no stored value, the loaded productVersion is the starting point.
        long recordVersion = UpdateConfigDataManager.getInstance().getPreferences().getLong(com.cyrotec.app.plugin.common.manager.UpdateConfigDataManager.KEY_PRODUCT_DB_VERSION, productVersion);
        if (recordVersion < latestVersion && !productUpdateStopped) {
            UpdateDataApi.UpdateProductDBRequest request = new UpdateDataApi.UpdateProductDBRequest(recordVersion, BATCH_SIZE);
            DataResponse responseData = YMTApp.getApiManager().fetchSynchronized(request, "");
            if (responseData == null || !responseData.success) {
                return;
            }
            UpdateDataApi.UpdateProductDBResponse response = (UpdateDataApi.UpdateProductDBResponse) responseData.responseData;
            if (response != null && response.getStatus() == 0 && response.getResult() != null && response.getResult().size() > 0) {
                applyProductUpdates(recordVersion, latestVersion, response.getResult());
                // Recurses for the next batch, just as the category sync does.
                updateProductDB(latestVersion, false);
            }
        }
    }

    /**
     * Follows applyCategoryUpdates, and product rows also carry a category id.
     */
    private void applyProductUpdates(long version, long lastUpdate, List<CategoryProductDBUpdateEntity.ProductDBUpdateEntity> changes) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(version), new Long(lastUpdate), changes}, this, changeQuickRedirect, false, 1790, new Class[]{Long.TYPE, Long.TYPE, List.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        IProductDao iProductDao = ImplFactory.getImpl(IProductDao.class);
        boolean error = false;
        for (CategoryProductDBUpdateEntity.ProductDBUpdateEntity record : changes) {
            long tempVersion = record.getVersion();
            try {
                long rowId = iProductDao.insertOrUpdateProduct(record.getId(), record.getName(), record.getQuanpin(), record.getJianpin(), record.getUpid(), record.getCategory_id(), record.getDisplay_order(), record.getStatus(), record.class_id);
                // Here a row id of zero or below starts the failure handling, while after a
                // rebuild a retry result of zero or more counts as success.
                if (rowId <= 0) {
                    if (!isDatabaseReady()) {
                        YMTApp.getApp().getAppPrefs().setCategoryProductDbVersion(0L);
                        prepareDatabase();
                        rowId = iProductDao.insertOrUpdateProduct(record.getId(), record.getName(), record.getQuanpin(), record.getJianpin(), record.getUpid(), record.getCategory_id(), record.getDisplay_order(), record.getStatus(), record.class_id);
                        if (rowId >= 0) {
                            // 数据库已重建，从初始版本重新同步
                            version = productVersion;
                            break;
                        } else {
                            error = true;
                            String errorMessage = "更新product数据库错误：version=" + tempVersion;
                            LogUtil.e(errorMessage);
                            LogEntity log = new LogEntity("db_update_error", "更新product数据库错误(数据库文件不存在并已重试)：version=" + tempVersion + "，rowId<0", null, System.currentTimeMillis() / 1000);
                            UpLogManager.getInstance().pushLog(log);
                        }
                    } else {
                        error = true;
                        String errorMessage = "更新product数据库错误：version=" + tempVersion;
                        LogUtil.e(errorMessage);
                        LogEntity log = new LogEntity("db_update_error", "更新product数据库错误(数据库文件已存在并)：version=" + tempVersion + "，rowId<0", null, System.currentTimeMillis() / 1000);
                        UpLogManager.getInstance().pushLog(log);
                    }
                }
                if (!error) {
                    version = tempVersion;
                } else {
                    break;
                }
            } catch (Exception e) {
                LocalLog.log(e);
                error = true;
                e.printStackTrace();
                break;
            }
        }
        UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(com.cyrotec.app.plugin.common.manager.UpdateConfigDataManager.KEY_PRODUCT_DB_VERSION, version).apply();
        // Same stop rule as the category sync: an error, or reaching lastUpdate exactly.
        productUpdateStopped = error || version == lastUpdate;
    }

    /**
     * @param latestVersion class库最新版本号
     * @features 同步class库
     */
    public void updateClassDB(long latestVersion) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(latestVersion)}, this, changeQuickRedirect, false, 1791, new Class[]{Long.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        LogUtil.e("检查class数据表是否需要更新");
        long recordVersion = UpdateConfigDataManager.getInstance().getPreferences().getLong(com.cyrotec.app.plugin.common.manager.UpdateConfigDataManager.KEY_CLASS_DB_VERSION, classVersion);
        // Unlike the other two syncs, this makes one request per call with no batch size, no
        // recursion and no stop flag. The stored version is compared to latestVersion only to
        // decide whether to ask at all.
        if (recordVersion < latestVersion) {
            UpdateDataApi.UpdateClassDBRequest request = new UpdateDataApi.UpdateClassDBRequest(recordVersion);
            DataResponse responseData = YMTApp.getApiManager().fetchSynchronized(request, "");
            if (responseData == null || !responseData.success) {
                return;
            }
            UpdateDataApi.UpdateClassDBResponse response = (UpdateDataApi.UpdateClassDBResponse) responseData.responseData;
            if (response != null && response.getStatus() == 0 && response.result != null && response.result.size() > 0) {
                applyClassUpdates(recordVersion, response.result);
            }
        }
    }

    /**
     * A null list returns before anything is stored. Otherwise each record's updated_at becomes
     * the new version once its row is written. An exception ends the loop, and the version of the
     * last written row is stored.
     */
    private void applyClassUpdates(long version, List<CategoryProductDBUpdateEntity.ClassDBUpdateEntity> changes) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(version), changes}, this, changeQuickRedirect, false, 1792, new Class[]{Long.TYPE, List.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        if (changes == null) {
            return;
        }
        ICategoryDao iCategoryDao = ImplFactory.getImpl(ICategoryDao.class);
        for (CategoryProductDBUpdateEntity.ClassDBUpdateEntity record : changes) {
            long tempVersion = record.updated_at;
            try {
                iCategoryDao.insertOrUpdateClass(record.id, record.name, record.pinyin_a, record.pinyin_s, record.display_order, record.status);
                version = tempVersion;
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
                break;
            }
        }
        // If the first record throws, the version stored here is the one the batch was fetched
        // after, so the same batch is requested next time.
        UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(com.cyrotec.app.plugin.common.manager.UpdateConfigDataManager.KEY_CLASS_DB_VERSION, version).apply();
    }

    /**
     * The products of one index group as the grid shows them: a copy of the group, empty for a
     * missing group.
     */
    public static List<Product> prepareProductList(List<Product> products) {
        // Returns a new list in both cases, so callers can change it without touching the input;
        // the Product objects themselves are shared, not copied.
        return products == null ? new ArrayList<Product>() : new ArrayList<Product>(products);
    }
}
