/*
 * Holds one cached value, the time it was stored, a display flag and an encryption flag, and
 * reports whether the value has expired. Constructors take the lifetime in minutes and store it in
 * milliseconds.
 */
package com.cyrotec.app.mass.apiEntity;

public class CacheEntity {
    //显示缓存数据的标志
    public int isHeigthCache = 0;
    //缓存时间
    public long maxCacheTime = 0L;
    //最后缓存时间
    public long lastCacheTime = 0L;
    //缓存数据
    public Object obj;

    public int encrypt = 0; //数据是否经过加密（1：加密，0：未加密）

    public CacheEntity(int isHeigthCache, Object obj) {
        this.isHeigthCache = isHeigthCache;
        this.lastCacheTime = System.currentTimeMillis();
        this.obj = obj;
    }

    public CacheEntity(long maxCacheTime, Object obj) {
        this(maxCacheTime, 0, obj);
    }

    public CacheEntity(Object obj) {
        this(0, obj);
    }

    public CacheEntity(long maxCacheTime, int isHeigthCache, Object obj) {
        // Minutes become milliseconds, so 5 becomes 300000. The int and one-argument constructors
        // leave the lifetime at 0.
        this.maxCacheTime = maxCacheTime * 60 * 1000;
        this.isHeigthCache = isHeigthCache;
        this.lastCacheTime = System.currentTimeMillis();
        this.obj = obj;
    }

    /**
     * 缓存是否超时
     */
    public boolean isCacheTimeOut() {
        // A lifetime of zero or less always counts as timed out.
        if (maxCacheTime <= 0) {
            return true;
        }
        // Expired once more than maxCacheTime ms have passed since lastCacheTime. For example,
        // stored at T with 300000 gives true after T+300000.
        if ((System.currentTimeMillis() - maxCacheTime) > lastCacheTime) {
            return true;
        } else {
            return false;
        }
    }
}
