/*
 * Keeps a key-to-JSON configuration store on disk in two alternating directories under the app's
 * private storage. One directory is read from, and the other is used to stage updates.
 * refreshUniversalConfig, started on an IO thread by universalConfigUpdate, prepares the
 * directories and seeds them from bundled assets when they are empty. It fetches from the server
 * when there is no config or the stored version is older than the requested one. A fetched
 * response is written into the standby copy, which then becomes current; its path, version,
 * timestamp and full-volume flag live in UpdateConfigDataManager's preferences. Readers find a
 * key's file by the MD5 hex of the key's bytes, through a static in-memory cache that is dropped
 * after each update.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.util.FileUtil;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.plugin.common.api.UniversalConfigApi;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.zpath.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

public class UniversalConfigManager {
    private static volatile UniversalConfigManager instance;
    private static final String protectedDir;
    private final static String configRootDir;
    private final static String firstConfigDir;
    private final static String secondConfigDir;
    /**
     * currentConfigDir and standbyConfigDir only ever hold firstConfigDir or secondConfigDir, and
     * at times both hold the same one; they stay null until checkUniversalConfigDir runs.
     */
    private static String currentConfigDir;
    private static String standbyConfigDir;
    /**
     * Preference key for the absolute path of the current directory, read back by
     * checkUniversalConfigDir to pick which copy is live.
     */
    public static String UNIVERSAL_CONFIG_PATH = "universal_config_path_v2";//通用配置路径
    public static String UNIVERSAL_CONFIG_UPDATE = "universal_config_update";//通用配置更新事件
    /**
     * Asset folder of bundled config files, named the same way as the files in the config
     * directories; it seeds the store and is read directly by getYmtCacheConfig.
     */
    public static String UNIVERSAL_CONFIG_CACHE_DIR = "cacheConfig";//通用配置缓存路径

    static {
        // Runs once at class load, so BaseYMTApp's instance must already exist the first time this
        // class is touched; getDir creates the protected directory when it is absent.
        protectedDir = BaseYMTApp.getInstance().getDir("protected", Context.MODE_PRIVATE).getAbsolutePath();
        configRootDir = protectedDir + File.separator + "app_config";
        firstConfigDir = configRootDir + File.separator + "universal_config_first";
        secondConfigDir = configRootDir + File.separator + "universal_config_second";
    }

    /**
     * 创建配置目录,并确定当前配置目录与备用配置目录
     */
    public synchronized static void checkUniversalConfigDir() {

        // configRootDir is only created here together with a missing protectedDir; the config
        // directories themselves come from the mkdirs calls in copyCacheConfigToDir and
        // saveConfigFiles.
        if (!new File(protectedDir).exists()) {
            new File(protectedDir).mkdir();
            if (!new File(configRootDir).exists()) {
                new File(configRootDir).mkdir();
            }
        }

        // Any stored path other than secondConfigDir, including a missing or empty one, makes the
        // first directory current; e.g. a stored ".../universal_config_second" gives current =
        // second and standby = first.
        String dir = UpdateConfigDataManager.getInstance().getConfigDataVersionSP().getString(UNIVERSAL_CONFIG_PATH, null);

        if (TextUtils.isEmpty(dir)) {//如果还没有通用配置
            currentConfigDir = firstConfigDir;
            standbyConfigDir = secondConfigDir;
        } else {
            if (dir.equals(secondConfigDir)) {//如果存在第二次配置
                currentConfigDir = secondConfigDir;
                standbyConfigDir = firstConfigDir;
            } else {
                currentConfigDir = firstConfigDir;
                standbyConfigDir = secondConfigDir;
            }

        }
        // Writing the choice back means the stored path names one of the two directories after
        // this call.
        UpdateConfigDataManager.getInstance().getConfigDataVersionSP().edit().putString(UNIVERSAL_CONFIG_PATH, currentConfigDir).apply();
        return;
    }

    /**
     * Lazy singleton without locking; it also recreates the shared cache map, which
     * getUniversalConfigFromNet sets to null after each update.
     */
    public static UniversalConfigManager getInstance() {
        if (instance == null) {
            instance = new UniversalConfigManager();
        }
        if (ymtConfigMag == null) {
            ymtConfigMag = new ConcurrentHashMap<>();
        }
        return instance;
    }

    /**
     * Static cache from key to raw file text; only non-empty values are put, so an absent entry
     * means the file has to be read.
     */
    @Nullable
    public static ConcurrentHashMap<String, String> ymtConfigMag = null;


    /**
     * 是否存在通用配置
     */
    public static synchronized boolean isUniversalConfigExist() {
        // Both directory fields must already be set by checkUniversalConfigDir, as
        // refreshUniversalConfig does before calling this.
        File standby = new File(standbyConfigDir);
        File current = new File(currentConfigDir);

        // A current directory that exists and can be listed counts as present; anything else wipes
        // both copies and resets the stored state below.
        if (current.exists() && current.listFiles() != null) {
            return true;
        }
        FileUtil.deleteRecursively(standby);
        FileUtil.deleteRecursively(current);
        //清空缓存版本号
        UpdateConfigDataManager.getInstance().getConfigDataVersionSP().edit().putString(UNIVERSAL_CONFIG_PATH, "").apply();
        // A zero version and timestamp plus the full-volume flag make the next fetch request from
        // timestamp 0 and overwrite files instead of merging into them.
        UpdateConfigDataManager.getInstance().getConfigDataVersionSP().edit().putLong(UpdateConfigDataManager.UNIVERSAL_CONFIG_VERSION, 0).apply();
        UpdateConfigDataManager.getInstance().getConfigDataVersionSP().edit().putLong(UpdateConfigDataManager.NEW_UPDATED_TIME, 0).apply();
        UpdateConfigDataManager.getInstance().getConfigDataVersionSP().edit().putBoolean(UpdateConfigDataManager.IS_FULL_VOLUME_UNIVERSAL_CONFIG, true).apply();
        //复制缓存配置文件,第一次从assets中复制
        try {
            // Seeds the first directory from the bundled assets; with no assets both fields point
            // to the first directory, which stays empty until a fetch writes it.
            if (BaseYMTApp.getInstance().getAssets().list(UNIVERSAL_CONFIG_CACHE_DIR).length > 0) {//assets中存在一次缓存
                copyCacheConfigToDir(new File(firstConfigDir));
                standbyConfigDir = secondConfigDir;
                currentConfigDir = firstConfigDir;
            } else {
                currentConfigDir = firstConfigDir;
                standbyConfigDir = firstConfigDir;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/UniversalConfigManager");
            e.printStackTrace();
            // On failure the stored path stays empty, so the next checkUniversalConfigDir falls
            // back to the first directory.
            return false;
        }
        UpdateConfigDataManager.getInstance().getConfigDataVersionSP().edit().putString(UNIVERSAL_CONFIG_PATH, currentConfigDir).apply();
        // Returns false even after seeding, so refreshUniversalConfig still fetches; with the
        // version reset to 0, any positive requested version triggers the fetch.
        return false;
    }

    /**
     * Set for the length of getUniversalConfigFromNet; refreshUniversalConfig returns at once
     * while it is true.
     */
    private boolean updating = false;

    /**
     * 重设缓存版本号,下次全量更新
     */
    public static synchronized void resetConfigVersion() {
        //准备服务端更新,重置
        UpdateConfigDataManager.getInstance().getConfigDataVersionSP().edit().putLong(UpdateConfigDataManager.NEW_UPDATED_TIME, 0).commit();
        // commit writes each reset before returning; afterwards a refresh with any positive
        // version fetches again and writes files whole.
        UpdateConfigDataManager.getInstance().getConfigDataVersionSP().edit().putLong(UpdateConfigDataManager.UNIVERSAL_CONFIG_VERSION, 0).commit();
        UpdateConfigDataManager.getInstance().getConfigDataVersionSP().edit().putBoolean(UpdateConfigDataManager.IS_FULL_VOLUME_UNIVERSAL_CONFIG, true).commit();
    }


    /**
     * 同步方法拉取通用配置
     */
    public synchronized void getUniversalConfigFromNet(long version) {
        // The request runs on the calling thread; universalConfigUpdate is the path that moves it
        // onto an IO thread.
        updating = true;
        // The timestamp saved from the previous successful update goes into the request; it is 0
        // after any reset.
        long newTimeStamp = UpdateConfigDataManager.getInstance().getConfigDataVersionSP().getLong(UpdateConfigDataManager.NEW_UPDATED_TIME, 0);

        UniversalConfigApi.UniversalConfigResponse universalConfigResponse = API.fetchSynchronizedWithTag(new UniversalConfigApi.UniversalConfigRequest(newTimeStamp), "");
        if (universalConfigResponse != null) {
            // A non-zero status or a null result changes nothing on disk; only the updating flag
            // is cleared below.
            if (universalConfigResponse.getStatus() == 0 && universalConfigResponse.result != null) {
                try {//拉取成功先存储到备用目录
                    FileUtil.deleteRecursively(new File(standbyConfigDir));
                    // Copying the current files first keeps the values of keys that the response
                    // leaves out, and lets saveConfigFiles merge into existing files.
                    FileUtil.copyDirectory(currentConfigDir, standbyConfigDir, true);//将当前配置复制到备用目录中
                    saveConfigFiles(universalConfigResponse.result);
                    // Switches the live directory; standbyConfigDir now names the same directory
                    // until checkUniversalConfigDir derives it again from the stored path on the
                    // next refresh.
                    currentConfigDir = standbyConfigDir;
                    //保存当前配置目录
                    UpdateConfigDataManager.getInstance().getConfigDataVersionSP().edit().putString(UNIVERSAL_CONFIG_PATH, currentConfigDir).apply();
                    // Drops cached values so later reads come from the new directory; getYmtConfig
                    // and getInstance recreate the map.
                    ymtConfigMag = null;
                    //发布配置更新事件
                    RxEvents.getInstance().post(UNIVERSAL_CONFIG_UPDATE, universalConfigResponse.result);
                    // The server's new timestamp becomes the one sent with the next request.
                    UpdateConfigDataManager.getInstance().getConfigDataVersionSP().edit().putLong(UpdateConfigDataManager.NEW_UPDATED_TIME, universalConfigResponse.new_updated_time).apply();
                    // Written only after the response has been saved and applied.
                    // Clearing full-volume makes later updates merge per key.
                    UpdateConfigDataManager.getInstance().getConfigDataVersionSP().edit().putLong(UpdateConfigDataManager.UNIVERSAL_CONFIG_VERSION, version).apply();
                    UpdateConfigDataManager.getInstance().getConfigDataVersionSP().edit().putBoolean(UpdateConfigDataManager.IS_FULL_VOLUME_UNIVERSAL_CONFIG, false).apply();
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/manager/UniversalConfigManager");
                    e.printStackTrace();
                    // If the failure comes before the version is written, a later refresh with the
                    // same version fetches again.
                    Trace.warnTraceDetail("universal config", "update error", "com/ymt360/app/plugin/common/manager/UniversalConfigManager");
                    //拉取更新错误，删除备用文件夹
                    FileUtil.deleteRecursively(new File(standbyConfigDir));

                }
            }
        } else {
            Trace.warnTraceDetail("universal config", "response is null", "com/ymt360/app/plugin/common/manager/UniversalConfigManager");
        }
        // Cleared after both the success and the failure handling, so later refreshes are not
        // skipped.
        updating = false;
    }


    /**
     * Reads a bundled asset, not the downloaded store; the asset name is the MD5 hex of the key's
     * bytes. A missing asset or read error is logged and gives an empty string.
     */
    public String getYmtCacheConfig(String key) {

        AssetManager assets = BaseYMTApp.getInstance().getAssets();
        try {
            InputStream is = assets.open(UNIVERSAL_CONFIG_CACHE_DIR + File.separator + MD5.hexDigest(key.getBytes()));
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Reads in 100 KB chunks into memory, then decodes the whole content with the platform
            // default charset.
            byte[] b = new byte[1024 * 100];
            int len;
            while ((len = is.read(b)) != -1) {
                os.write(b, 0, len);
            }
            is.close();
            String s = new String(os.toByteArray());
            os.close();
            return s;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/UniversalConfigManager");
        }
        return "";
    }

    /**
     * 根据key获取对应的配置值
     */
    public synchronized String getYmtConfig(String key) {
        // The map is null here after an update has cleared it.
        if (ymtConfigMag == null) {
            ymtConfigMag = new ConcurrentHashMap<>();
        }
        String value = ymtConfigMag.get(key);
        // Empty values are never cached, so an empty lookup falls through to the disk read.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        // File names are the MD5 hex digest of the key, the same scheme used by saveConfigFiles
        // and the bundled assets.
        File file = new File(currentConfigDir + File.separator + MD5.hexDigest(key.getBytes()));
        try {
            value = readConfigFile(file, key);

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/UniversalConfigManager");
            e.printStackTrace();
            Trace.warnTraceDetail("universal config", "read " + key + " error", "com/ymt360/app/plugin/common/manager/UniversalConfigManager");
            return "";
        }
        // A missing file gives an empty string, which is returned without caching, so each call
        // for that key checks the disk again.
        if (!TextUtils.isEmpty(value)) {
            ymtConfigMag.put(key, value);
            return value;
        }
        return "";
    }

    /**
     * 读取配置文件内容,文件不存在时返回空串
     *
     * @param file 文件
     * @param key  key
     * @return 内容
     */
    private String readConfigFile(File file, String key) throws Exception {
        // An absent file is not an error: it reads as an empty string, which callers treat as no
        // value.
        if (!file.exists()) {
            return "";
        }
        return new String(FileStorageUtil.readBytes(file));
    }


    /**
     * @param file    目标文件
     * @param content 内容
     */
    private void writeConfigFile(File file, String content) throws Exception {
        // Replaces the whole file with the UTF-8 bytes of the text.
        FileStorageUtil.writeBytes(file, content.getBytes("utf-8"));
    }
    /**
     * 把缓存的通用配置拷贝到指定目录
     */
    public static void copyCacheConfigToDir(File dir) throws Exception {
        // Clears the target first so no file from an earlier copy survives; each asset is then
        // copied byte for byte under its own name.
        FileUtil.deleteRecursively(dir);
        dir.mkdirs();
        AssetManager assets = BaseYMTApp.getInstance().getAssets();
        String[] fileDir = assets.list(UNIVERSAL_CONFIG_CACHE_DIR);
        for (String fileName : fileDir) {
            if (!TextUtils.isEmpty(fileName)) {
                InputStream is = assets.open(UNIVERSAL_CONFIG_CACHE_DIR + "/" + fileName);
                OutputStream os = new FileOutputStream(new File(dir, fileName));
                final byte[] bytes = new byte[1024 * 100];
                int len;
                while ((len = is.read(bytes)) != -1) {
                    os.write(bytes, 0, len);
                }
                is.close();
                os.close();
            }
        }
    }

    /**
     * 保存配置文件到备用目录
     */
    private void saveConfigFiles(JSONObject response) throws Exception {
        // The target is standbyConfigDir, which getUniversalConfigFromNet has just filled with a
        // copy of the current files.
        File file = new File(standbyConfigDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        Iterator<String> keys = response.keys();
        // True after isUniversalConfigExist or resetConfigVersion has reset the store, and false
        // after a successful update.
        boolean isFullVolume = UpdateConfigDataManager.getInstance().getConfigDataVersionSP().getBoolean(UpdateConfigDataManager.IS_FULL_VOLUME_UNIVERSAL_CONFIG, false);
        while (keys.hasNext()) {
            String key = keys.next();
            // Only top-level values that are JSON objects are stored; values of any other type are
            // skipped.
            JSONObject jsonObject = response.optJSONObject(key);
            if (jsonObject == null) {
                continue;
            }
            file = new File(standbyConfigDir + File.separator + MD5.hexDigest(key.getBytes()));
            if (!file.exists() || isFullVolume) {//如果文件不存在或者是全量,直接重新写入
                writeConfigFile(file, jsonObject.toString());
            } else {//如果文件存在并且是增量更新,将数据合并
                String valueWrong = readConfigFile(file, key);
                //策略为,key更新,value没有全更新,即同key的value覆盖
                if (!TextUtils.isEmpty(valueWrong)) {//如果原文件不为空
                    // Text in the existing file that is not valid JSON throws here and aborts the
                    // whole save, so getUniversalConfigFromNet deletes the standby copy.
                    JSONObject value = new JSONObject(valueWrong);
                    if (jsonObject != null) {
                        // Example: a file holding {"a":1,"b":2} and a response value {"b":3,"c":4}
                        // end up as {"a":1,"b":3,"c":4}.
                        mergeConfigJson(jsonObject, value, file);
                    }
                } else {//如果原文件为空,全量赋值
                    writeConfigFile(file, jsonObject.toString());
                }
            }
        }

    }

    /**
     * 合并两个json数据，同名key的内容替换
     *
     * @throws Exception 方法执行异常
     */
    private String mergeConfigJson(JSONObject newValue, JSONObject oldValue, File file) throws Exception {
        // Only top-level keys are replaced, so nested objects are swapped whole. oldValue is
        // changed in place and the file is rewritten after each key, so the last write holds the
        // full result; an empty newValue writes nothing.
        Iterator<String> keySet = newValue.keys();
        while (keySet.hasNext()) {
            String key = keySet.next();
            Object valueObj = newValue.opt(key);
            oldValue.put(key, valueObj);
            writeConfigFile(file, oldValue.toString());
        }
        return oldValue.toString();
    }

    /**
     * 根据key获取对应的配置Json对象值
     */
    public synchronized @Nullable
    JSONObject getYmtConfigJsonObj(String key) {
        // Null covers both a missing or empty value and text that does not parse as a JSON object.
        String json = getYmtConfig(key);
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/UniversalConfigManager");
                e.printStackTrace();
                Trace.warnTraceDetail("universal config", key + " parse json error", "com/ymt360/app/plugin/common/manager/UniversalConfigManager");
            }
        }
        return null;

    }

    public synchronized <T> T getYmtConfigObj(final String key, Class<T> clazz) {
        String json = getYmtConfig(key);
        if (!TextUtils.isEmpty(json)) {
            try {
                // Any exception from JsonHelper.fromJson2 is logged and turned into a null result.
                return JsonHelper.fromJson2(json, clazz);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/UniversalConfigManager");
                e.printStackTrace();
                Trace.warnTraceDetail("universal config", key + " parse obj error", "com/ymt360/app/plugin/common/manager/UniversalConfigManager");
            }
        }
        return null;
    }

    public void universalConfigUpdate(long version) {
        // Returns at once; subscribeOn moves the refresh, including the blocking network call,
        // onto an RxJava IO thread.
        Observable.just(version).subscribeOn(Schedulers.io()).subscribe(
                aLong -> scheduleUniversalConfigRefresh(version, aLong));
    }

    private void scheduleUniversalConfigRefresh(long version, Long aLong) {
        refreshUniversalConfig(version);//检测是否拉取通用配置
    }

    /**
     * Synchronized on the instance like getUniversalConfigFromNet, so refreshes run one at a time.
     * checkUniversalConfigDir must come first because it sets the directory fields that
     * isUniversalConfigExist reads.
     */
    private synchronized void refreshUniversalConfig(long version) {
        if (updating)//确保最多只在拉取一次配置
            return;
        checkUniversalConfigDir();
        boolean hasConfig = UniversalConfigManager.isUniversalConfigExist();
        long nowVersion = UpdateConfigDataManager.getInstance().getConfigDataVersionSP().getLong(UpdateConfigDataManager.UNIVERSAL_CONFIG_VERSION, 0);
        // Example: stored version 5 with requested 7 fetches; stored 7 with requested 7 and files
        // present does nothing.
        if (!hasConfig || nowVersion < version) {//配置不存在或本地版本较旧时拉取
            getUniversalConfigFromNet(version);//拉取通用配置
        } else {
            updating = false;
        }
    }
}
