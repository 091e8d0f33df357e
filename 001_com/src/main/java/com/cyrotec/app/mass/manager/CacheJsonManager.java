/*
 * Caches one object per class, keyed by the class name, at two levels: an in-memory map and a
 * string preference holding the Gson JSON of a CacheEntity that wraps the object with its lifetime
 * and mode. putCache fills both levels, or only memory in MODE_MEMORY_ONLY, while getCache serves
 * from memory and falls back to preferences, promoting a valid stored entry into memory. Expiry is
 * decided by CacheEntity.isCacheTimeOut.
 */
package com.cyrotec.app.mass.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyrotec.app.mass.apiEntity.CacheEntity;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.Map;

public class CacheJsonManager {

    public static final int MODE_MEMORY_ONLY = 1;
    public static final int DEFAULT_CACHE_MINUTES = 60;
    private static CacheJsonManager instance;
    private final int defaultMaxCacheTime = 1440;
    /**
     * Mode 0 writes to both memory and preferences; mode 1 keeps the entry in memory only.
     */
    private final int defaultCacheMode = 0;//默认的缓存模式是既有内存又有存储

    public static CacheJsonManager getInstance() {
        if (instance == null) {
            instance = new CacheJsonManager();
        }
        return instance;
    }

    /**
     * Keys are fully qualified class names; the map is a plain HashMap with no locking.
     */
    private Map<String, CacheEntity> memoryCache = new HashMap<>();

    private CacheJsonManager() {
        initialize();
    }

    private void initialize() {

    }

    public void clearAll() {
        // Only keys currently in memory are cleared from preferences; entries that exist only in
        // preferences survive.
        for (Map.Entry<String, CacheEntity> entry : memoryCache.entrySet()) {
            BaseAppPreferences.getInstance().putString3(entry.getKey(), null);
        }
        memoryCache.clear();
    }

    @SuppressWarnings("rawtypes")
    public void removeCache(Class clazz) {
        if (clazz == null) {
            return;
        }
        if (memoryCache.containsKey(clazz.getName())) {//memory
            memoryCache.remove(clazz.getName());
        }
        BaseAppPreferences.getInstance().putString3(clazz.getName(), null);//local
    }

    public <T> T getCache(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        // When the key is in memory but the entry is expired or empty, the method returns null
        // without falling back to preferences.
        if (memoryCache.containsKey(clazz.getName())) {
            CacheEntity entity = memoryCache.get(clazz.getName());
            if (entity != null && entity.obj != null && !entity.isCacheTimeOut()) {//在内存中有缓存，直接返回的T类型的object
                memoryCache.put(clazz.getName(), entity);
                try {
                    return (T) entity.obj;//强行把Object类型转换为类型T的对象
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/manager/CacheJsonManager");
                    memoryCache.remove(clazz.getName());
                    return null;
                }
            }
        } else {//在local中有缓存的话，也要把结果存入memory
            // Reached only when the class has no memory entry, e.g. in a new process before
            // anything was cached.
            String cacheString = BaseAppPreferences.getInstance().getString(clazz.getName());
            if (TextUtils.isEmpty(cacheString)) {
                return null;
            }
            try {
                CacheEntity entity = new Gson().fromJson(cacheString, CacheEntity.class);
                if (entity != null && entity.obj != null && !entity.isCacheTimeOut()) {//在local有未过期的缓存，存入memory后返回
                    memoryCache.put(clazz.getName(), entity);
                    return (T) entity.obj;
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/manager/CacheJsonManager");
                return null;
            }
        }
        return null;
    }

    /**
     * 刷新该object
     */
    public void refreshCache(Object obj) {
        long cacheTime = 0;
        int cacheMode = 0;
        // Without an existing memory entry, both values stay 0 and putCache swaps in the defaults,
        // 1440 and mode 0.
        if (obj != null && memoryCache.containsKey(obj.getClass().getName())
                && memoryCache.get(obj.getClass().getName()) != null) {
            cacheTime = memoryCache.get(obj.getClass().getName()).maxCacheTime;
            cacheMode = memoryCache.get(obj.getClass().getName()).isHeigthCache;
        }
        putCache(obj, cacheTime, cacheMode);
    }


    /**
     * 以指定模式，更新本地内存和硬盘缓存
     *
     * @param obj 需要缓存的json-pojo对象；
     */
    public void putCacheWithMode(Object obj, int mode) {
        putCache(obj, 0, mode);
    }


    /**
     * 更新本地内存和硬盘缓存
     *
     * @param obj          需要缓存的json-pojo对象；
     * @param maxCacheTime 最大有效缓存时间；如果不设置，会有个默认缓存时间数
     * @param isHeigthCache 是否为高速缓存；如果是，只有内存缓存；
     */
    public void putCache(Object obj, long maxCacheTime, int isHeigthCache) {
        if (obj == null) {
            return;
        }
        Gson gson = new Gson();
        // Any non-positive lifetime becomes 1440.
        if (maxCacheTime <= 0)
            maxCacheTime = defaultMaxCacheTime;
        // Only 0 and 1 are accepted; e.g. mode 5 or -1 falls back to 0, which also persists the
        // entry.
        if (isHeigthCache > MODE_MEMORY_ONLY || isHeigthCache < 0) {
            isHeigthCache = defaultCacheMode;
        }
        CacheEntity entity = new CacheEntity(maxCacheTime, isHeigthCache, obj);
        if (isHeigthCache != MODE_MEMORY_ONLY) {
            String strString = gson.toJson(entity);
            if (TextUtils.isEmpty(strString)) {
                return;
            }
            // Persisted before the memory update, so an empty JSON result returns early and leaves
            // both levels untouched.
            BaseAppPreferences.getInstance().putString3(obj.getClass().getName(), strString);
        }
        memoryCache.put(obj.getClass().getName(), entity);
    }

    /**
     * Stores the updated refund balance under the cache time and mode it already has.
     */
    public void saveRefundEntity(com.cyrotec.app.mass.apiEntity.MyRefundEntity entity) {
        refreshCache(entity);
    }
}
