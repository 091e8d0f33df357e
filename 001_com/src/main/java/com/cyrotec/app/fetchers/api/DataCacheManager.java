/*
 * Stores and reads byte arrays in a disk LRU cache under MD5-hashed string keys, through one
 * lazily created shared instance. The disk helper is built once in the constructor. If that fails,
 * reads return null and writes and clears do nothing. Each method first offers its call to the
 * patch proxy and returns its result when supported.
 */
package com.cyrotec.app.fetchers.api;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.internet.ymtinternal.cache.DiskLruCacheHelper;
import com.cyrotec.app.fetchers.cache.Utils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.IOException;

/**
 * 实现DiskLruCache磁盘数据缓存
 */
public class DataCacheManager {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Marked volatile so that a thread seeing a non-null instance also sees its fully constructed
     * state under double-checked locking.
     */
    private static volatile DataCacheManager instance;
    private DiskLruCacheHelper diskCache;

    public static DataCacheManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 768, new Class[0], DataCacheManager.class);
        if (result.isSupported) {
            return (DataCacheManager) result.result;
        }
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two managers.
        if (instance == null) {
            synchronized (DataCacheManager.class) {
                if (instance == null) {
                    instance = new DataCacheManager();
                }
            }
        }
        return instance;
    }

    public DataCacheManager() {
        try {
            // On IOException diskCache stays null, and every method below checks for that before
            // touching it.
            diskCache = new DiskLruCacheHelper(BaseYMTApp.getAppContext());
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached bytes, or null when the key is empty, the cache is unavailable, the hash
     * is empty, or any exception is thrown.
     */
    public byte[] readCache(String cacheKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cacheKey}, this, patchRedirect, false, 769, new Class[]{String.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        try {
            if (!TextUtils.isEmpty(cacheKey) && diskCache != null) {
                // readCache and writeCache must hash keys the same way, or they would never find
                // each other's entries.
                String md5CacheKey = Utils.md5(cacheKey);//生成缓存key的md5值
                if (!TextUtils.isEmpty(md5CacheKey)) {
                    return diskCache.getAsBytes(md5CacheKey);//读取缓存
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Errors are logged and swallowed, so a failed write is silent and a later read simply misses.
     */
    public void writeCache(byte[] dataJson, String cacheKey) {
        if (PatchProxy.proxy(new Object[]{dataJson, cacheKey}, this, patchRedirect, false, 770, new Class[]{byte[].class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(cacheKey) && diskCache != null) {
                String md5CacheKey = Utils.md5(cacheKey);//生成缓存key的md5值
                if (!TextUtils.isEmpty(md5CacheKey)) {
                    diskCache.put(md5CacheKey, dataJson);//写入缓存
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 771, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if (diskCache != null) {
            try {
                // A failed clear is only logged; the same helper stays in use afterwards.
                diskCache.clear();
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }
}
