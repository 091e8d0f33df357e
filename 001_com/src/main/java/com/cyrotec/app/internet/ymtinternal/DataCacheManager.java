/*
 * Process-wide byte cache on disk: a lazily created singleton wraps DiskLruCacheHelper, stores
 * entries under the key as transformed by Utils.md5, and logs and swallows failures. If the disk
 * cache cannot be opened, the instance still exists, but reads return null and writes and flushes
 * do nothing.
 */
package com.cyrotec.app.internet.ymtinternal;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.ymtinternal.cache.DiskLruCacheHelper;
import com.cyrotec.app.internet.ymtinternal.cache.Utils;

import java.io.IOException;

public class DataCacheManager {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private volatile static DataCacheManager instance;
    private DiskLruCacheHelper diskCache;

    public DataCacheManager() {
        try {
            diskCache = new DiskLruCacheHelper(BaseYMTApp.getInstance());
        } catch (IOException e) {
            com.cyrotec.app.tools.classmodifier.LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/DataCacheManager");
            e.printStackTrace();
        }
    }

    /**
     * The common path reads without locking; the second check inside the lock stops two threads
     * from both creating an instance.
     */
    public static DataCacheManager getInstance() {
        if (instance == null) {
            synchronized (DataCacheManager.class) {
                if (instance == null) {
                    instance = new DataCacheManager();
                }

            }
        }
        return instance;
    }

    public void flushCache() {
        if (diskCache == null) {
            return;
        } else {
            try {
                diskCache.flush();
            } catch (IOException e) {
                com.cyrotec.app.tools.classmodifier.LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/DataCacheManager");
                e.printStackTrace();
            }
        }
    }

    public byte[] getCachedData(String key) {
        try {
            // An empty key or a missing disk cache returns null, the same as a cache miss, so
            // callers cannot tell these cases apart.
            if (TextUtils.isEmpty(key) || diskCache == null) {
                return null;
            }
            String encodedKey = Utils.md5(key);
            if (!TextUtils.isEmpty(encodedKey)) {
                return diskCache.getAsBytes(encodedKey);
            }
            return null;
        } catch (Exception e) {
            com.cyrotec.app.tools.classmodifier.LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/DataCacheManager");
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Stores data under the same transformed key that getCachedData reads, so one key string
     * round-trips; empty keys and errors are ignored.
     */
    public void putCachedData(byte[] data, String key) {
        try {
            if (TextUtils.isEmpty(key) || diskCache == null) {
                return;
            }
            String encodedKey = Utils.md5(key);
            if (!TextUtils.isEmpty(encodedKey)) {
                diskCache.put(encodedKey, data);
            }
        } catch (Exception e) {
            com.cyrotec.app.tools.classmodifier.LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/DataCacheManager");
            e.printStackTrace();
        }
    }
}
