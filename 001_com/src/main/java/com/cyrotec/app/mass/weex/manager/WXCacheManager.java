/*
 * Caches Weex page content for a page config in an in-process map keyed by url and version, and in
 * files under the updater's cache directory named by a hex digest of name plus version. Default
 * configs read bundled assets instead of files. saveWeexPage fills the map at once and writes the
 * file on an io thread. getWeexPage tries the map first, then the asset or file. Outside debug
 * mode it checks the content's MD5 against the config, and only verified content is copied into
 * the map. Both caches are switched on or off by debug-util flags that are read on every call.
 */
package com.cyrotec.app.mass.weex.manager;

import android.content.res.AssetManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.ymtinternal.utils.Md5;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.plugin.common.util.WeexDebguUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.zpath.MD5;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.schedulers.Schedulers;

public class WXCacheManager {
    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final WXCacheManager INSTANCE = new WXCacheManager();
    }

    private WXCacheManager() {
    }

    public static WXCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Nullable
    private ConcurrentHashMap<String, String> memCache;

    private boolean isMemCacheEnabled() {
        return WeexDebguUtil.isWeexMemCacheEnable();
    }

    private boolean isFileCacheEnabled() {
        return WeexDebguUtil.isWeexFileCacheEnable();
    }

    /**
     * Swaps the argument order to match writeFileCache(fileName, content).
     */
    private void saveFileCache(String data, String name) {
        writeFileCache(name, data);
    }

    private void putMemCache(String id, int ver, String data) {
        if (!isMemCacheEnabled()) {
            Log.d("weex_page", "内存缓存未启用，return", "com/ymt360/app/mass/weex/manager/WXCacheManager");
            return;
        }
        if (memCache == null) {
            memCache = new ConcurrentHashMap<>();
        }

        // An empty id stores nothing, although the map has already been created by this point.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // key is the normalized url followed by the version
        String key = normalizeUrl(id) + ver;
        memCache.put(key, data);
    }

    public void saveWeexPage(WeexConfigEntity data, String page) {
        if (data == null) {
            return;
        }
        String id = data.url;
        int ver = data.ver;
        // File name seed: name "home" with ver 2 gives "home2", which is then hashed.
        String name = data.name + ver;

        // The map entry is stored synchronously, so a getWeexPage call right after this hits
        // memory before the file write below has finished.
        putMemCache(id, ver, page);

        // The digest is computed on the calling thread because just() takes a ready value; only
        // the file write runs on the io scheduler.
        Observable.just(Md5.digestToHex(name.getBytes()))
                .observeOn(Schedulers.io())
                .subscribe(md5 -> saveFileCache(page, md5));
    }

    @Nullable
    private String getMemCache(String id, int ver) {
        if (!isMemCacheEnabled()) {
            Log.d("weex_page", "未开启内存缓存，return", "com/ymt360/app/mass/weex/manager/WXCacheManager");
            return null;
        }
        if (memCache == null) {
            memCache = new ConcurrentHashMap<>();
        }
        String key = normalizeUrl(id);
        // Must build the key exactly as putMemCache does, or a stored page will never be found.
        String memCacheContent = memCache.get(key + ver);
        if (YmtPluginApp.DEBUG()) {
            if (TextUtils.isEmpty(memCacheContent)) {
                Log.d("weex_page", "weex内存缓存未命中，url:" + key, "com/ymt360/app/mass/weex/manager/WXCacheManager");
            } else {
                Log.d("weex_page", "weex内存缓存命中，url:" + key, "com/ymt360/app/mass/weex/manager/WXCacheManager");
            }
        }
        return memCacheContent;
    }

    /**
     * Reads assets/weexPreload/<fileName> whole into a String, decoded with the platform default
     * charset. It returns "" if the asset is missing or cannot be read.
     */
    private String readAssetFile(String fileName) {
        AssetManager assets = BaseYMTApp.getInstance().getAssets();
        InputStream mfInputStream = null;
        ByteArrayOutputStream outputStream = null;
        String ret = "";
        try {
            Log.d("weex_page", "读取assets中文件" + fileName, "com/ymt360/app/mass/weex/manager/WXCacheManager");
            mfInputStream = assets.open("weexPreload" + File.separator + fileName);
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int line;
            while ((line = mfInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, line);
            }
            ret = outputStream.toString();
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/manager/WXCacheManager");
            Log.d("weex_page", "读取assets中文件" + fileName + "异常，" + e.getMessage(), "com/ymt360/app/mass/weex/manager/WXCacheManager");
            e.printStackTrace();
        } finally {
            if (mfInputStream != null) {
                try {
                    mfInputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/weex/manager/WXCacheManager");
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/weex/manager/WXCacheManager");
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Returns the file's text, or "" when file caching is off, the name is empty, the path is
     * missing or is a directory, or reading fails.
     */
    private String readFileCache(String md5) {
        if (!isFileCacheEnabled() || TextUtils.isEmpty(md5)) {
            Log.d("weex_page", "文件缓存未开启或文件名为空，return", "com/ymt360/app/mass/weex/manager/WXCacheManager");
            return "";
        }
        File file = new File(WeexUpdater.WEEX_FILE_CACHE_DIR + md5);
        if (!file.exists() || file.isDirectory()) {
            Log.d("weex_page", "文件缓存不存在或为文件夹，return", "com/ymt360/app/mass/weex/manager/WXCacheManager");
            return "";
        } else {
            Log.d("weex_page", "开始读取文件缓存" + file.getAbsolutePath(), "com/ymt360/app/mass/weex/manager/WXCacheManager");
        }
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            char[] buffer = new char[4096];
            while (true) {
                int readCount = reader.read(buffer);
                // read returns -1 at end of stream, and that ends the loop.
                if (readCount <= 0)
                    break;
                content.append(buffer, 0, readCount);
            }
            // This is the only non-empty return. After an exception control leaves the finally
            // block and reaches the final return "".
            return content.toString();
        } catch (FileNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/manager/WXCacheManager");
            Log.d("weex_page", "读取文件缓存" + file.getAbsolutePath() + "失败！" + e.getMessage(), "com/ymt360/app/mass/weex/manager/WXCacheManager");
            e.printStackTrace();
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/manager/WXCacheManager");
            Log.d("weex_page", "读取文件缓存" + file.getAbsolutePath() + "失败！" + e.getMessage(), "com/ymt360/app/mass/weex/manager/WXCacheManager");
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/weex/manager/WXCacheManager");
                    e.printStackTrace();
                }
            }
        }
        Log.d("weex_page", "读取文件缓存" + file.getAbsolutePath() + "成功", "com/ymt360/app/mass/weex/manager/WXCacheManager");
        return "";
    }


    public String getWeexPage(WeexConfigEntity data) {
        // start is taken before the null check, so memCost and costMs both measure from method
        // entry.
        long start = SystemClock.elapsedRealtime();
        if (data == null) {
            return "";
        }
        String id = data.url;
        int ver = data.ver;
        String name = data.name + ver;
        String md5;

        String cache = getMemCache(id, ver);
        long memCost = SystemClock.elapsedRealtime() - start;
        // A memory hit is returned without MD5 verification; content was verified or saved
        // directly before it was put there.
        if (!TextUtils.isEmpty(cache)) {
            return cache;
        } else {
            // The config's origin decides the source: default configs read the bundled asset,
            // other configs read the downloaded file, and both use the same digest name.
            if (data.isFromDefault()) {
                Log.d("weex_page", "weex页面配置是托底配置，从assets中加载", "com/ymt360/app/mass/weex/manager/WXCacheManager");
                md5 = MD5.hexDigest(name.getBytes());
                cache = readAssetFile(md5);
            } else {
                Log.d("weex_page", "weex页面配置是网络配置，从文件缓存中加载", "com/ymt360/app/mass/weex/manager/WXCacheManager");
                md5 = MD5.hexDigest(name.getBytes());
                cache = readFileCache(md5);
            }
        }

        long costMs = SystemClock.elapsedRealtime() - start;
        // Empty content skips verification and is returned as "".
        if (!TextUtils.isEmpty(cache)) {
            // in debug mode the content is not checked against the configured md5
            if (!BaseYMTApp.getInstance().isDebugMode() && !MD5.hexDigest(cache.getBytes()).equals(data.md5)) {
                // On mismatch the content is dropped and nothing goes into memory, so the next
                // call reads the source again.
                Log.d("weex_page", "md5校验失败，返回空", "com/ymt360/app/mass/weex/manager/WXCacheManager");
                return "";
            } else {
                Log.d("weex_page", "md5校验成功，将读取到的文件缓存放入内存缓存中", "com/ymt360/app/mass/weex/manager/WXCacheManager");
                putMemCache(id, ver, cache);
            }
        }

        Log.d("weex_page", "weex cache:memcost-" + memCost + ";filecost-" + costMs, "com/ymt360/app/mass/weex/manager/WXCacheManager");
        return cache;
    }

    /**
     * Replaces any existing file with content encoded in the default charset. "rwd" mode writes
     * content updates synchronously to the storage device.
     */
    private void writeFileCache(String fileName, String content) {
        if (!isFileCacheEnabled()) {
            return;
        }
        File file = new File(WeexUpdater.WEEX_FILE_CACHE_DIR + fileName);
        if (file.exists() || file.isDirectory()) {
            file.delete();
        }
        // Parent directories are created first because createNewFile does not create them.
        if (file.getParentFile() == null || !file.getParentFile().exists()) {
            new File(file.getParent()).mkdirs();
        }
        RandomAccessFile raf = null;
        try {
            // If another writer created the file in the meantime, this call returns without
            // writing.
            if (!file.createNewFile()) {
                return;
            }
            raf = new RandomAccessFile(file, "rwd");
            raf.write(content.getBytes());
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/manager/WXCacheManager");
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/weex/manager/WXCacheManager");
                    e.printStackTrace();
                }
            }
        }
    }


    // http(s) urls are reduced to protocol, host and path; other ids are used as they are
    private String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Any id that begins with "http" counts as a url, which covers "https" too.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return url;
        }
        URL mUrl = null;
        try {
            mUrl = new URL(url);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/manager/WXCacheManager");
            if (YmtPluginApp.DEBUG()) {
                e.printStackTrace();
            }
        }
        // Every malformed url maps to "", so such pages share the memory key "" plus version.
        if (mUrl == null) {
            return "";
        }
        return mUrl.getProtocol() + "://" + mUrl.getHost() + mUrl.getPath();
    }
}
