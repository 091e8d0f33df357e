/*
 * Loads a bundled JSON resource into a DefaultCacheEntity held by an eagerly created singleton.
 * init must run before getCacheEntity, which returns null until then. Each init call rereads the
 * resource and replaces the entity.
 */
package com.cyrotec.app.mass.market.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.DefaultCacheEntity;
import com.cyrotec.app.util.StreamUtils;

import java.io.InputStream;

public class DefaultCacheManager {

    private static DefaultCacheManager instance = new DefaultCacheManager();
    private Context context;
    private DefaultCacheEntity cacheEntity;

    public static DefaultCacheManager getInstance() {
        return instance;
    }

    private DefaultCacheManager() {

    }

    public void init(Context context) {
        // Keeps the application context, so an activity passed in is not retained by the
        // singleton.
        this.context = context.getApplicationContext();
        String content = readRawResource(this.context, R.raw.market_default_cache);
        cacheEntity = new Gson().fromJson(content, DefaultCacheEntity.class);
    }

    public DefaultCacheEntity getCacheEntity() {
        return this.cacheEntity;
    }

    protected String readRawResource(Context context, int i) {
        InputStream openRawResource = context.getResources().openRawResource(i);
        return StreamUtils.steam2String(openRawResource);
    }
}
