/*
 * Stores and loads Weex page configurations in two encrypted MMKV stores, both opened with the
 * same key. "default_weex_config" holds the default page entries, one per page name plus a
 * combined list, and also the last plugin fcode. "weex_config" holds the updated config list that
 * replaceAllConfigs writes. Lists are kept as one JSON string under OVERALL_CONFIG_KEY and parsed
 * with Gson on every load. The loaders return an empty list when nothing is stored and null when
 * parsing throws, so callers must tell these two cases apart.
 */
package com.cyrotec.app.plugin.common.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;

/**
 * 管理mmkv数据的存储和加载
 */
public class WeexMMKV {


    private static final String CRYPT_KEY="YOUR_MMKV_CRYPT_KEY";
    private static final String PAGE_VERSIONS_KEY="weex_page_versions";//页面版本
    private static final String OVERALL_CONFIG_KEY="weex_overall_config";//所有配置列表

    private static final String LAST_PLUGIN_FCODE_KEY="last_plugin_fcode";

    /**
     * Holds default entries keyed by page name, the combined default list, and the last plugin
     * fcode.
     */
    private MMKV defaultConfigStore = MMKV.mmkvWithID("default_weex_config", MMKV.SINGLE_PROCESS_MODE, CRYPT_KEY);

    /**
     * Holds only the updated list, which replaceAllConfigs rewrites as a whole.
     */
    private MMKV weexConfigStore = MMKV.mmkvWithID("weex_config", MMKV.SINGLE_PROCESS_MODE, CRYPT_KEY);

    private static volatile WeexMMKV instance;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the lock ensures only one instance is created.
     */
    public static WeexMMKV getInstance() {
        if (instance == null) {
            synchronized (WeexMMKV.class) {
                if (instance == null) {
                    instance = new WeexMMKV();
                    return instance;
                }
            }
        }
        return instance;
    }

    private WeexMMKV() {
    }

    /**
     * 获取上一个plugin的fcode
     */
    int getLastPluginFcode() {
        // MMKV's decodeInt returns 0 when the key has never been written.
        return defaultConfigStore.decodeInt(LAST_PLUGIN_FCODE_KEY);
    }

    /**
     * 替换所有配置
     */
    void replaceAllConfigs(ArrayList<WeexConfigEntity> configs) {
        // A null list is stored as an empty JSON list. As a result, loadPageConfigs later returns
        // an empty list rather than finding no entry.
        if (configs == null) {
            configs = new ArrayList<>();
        }
        long time = System.currentTimeMillis();
        //先清空所有
        String[] allKeys = weexConfigStore.allKeys();
        // Every key in weex_config is removed first, so entries from an older layout do not remain
        // next to the new list.
        if (allKeys != null && allKeys.length > 0) {
            for (String key : allKeys) {
                weexConfigStore.remove(key);
            }
        }
        Log.d("weex_config", "update_new_configs_to_mmkv,MMKV clear time : " + (System.currentTimeMillis() - time),
                "com/ymt360/app/plugin/common/manager/WeexMMKV");
        long time2 = System.currentTimeMillis();
        // The whole list is written under a single key.
        weexConfigStore.encode(OVERALL_CONFIG_KEY, JsonHelper.toJson3(configs));
        Log.d("weex_config", "update_new_configs_to_mmkv,save time_2 : " + (System.currentTimeMillis() - time2),
                "com/ymt360/app/plugin/common/manager/WeexMMKV");
    }

    /**
     * 设置上一个plugin的fcode
     */
    void setLastPluginFcode(int fcode) {
        defaultConfigStore.encode(LAST_PLUGIN_FCODE_KEY, fcode);
    }


    /**
     * 根据页面ID从default_config读取默认配置
     */
    @Nullable
    public WeexConfigEntity loadDefaultPageConfigByPageName(String pageName) {
        // An empty or null page name returns null without reading the store.
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        long time1 = System.currentTimeMillis();
        // Each default page entry is stored under its page name as JSON.
        String entityStr = defaultConfigStore.decodeString(pageName);
        if (TextUtils.isEmpty(entityStr)) {
            Log.d("weex_config", "load page : " + pageName + " from default_config err,no this page",
                    "com/ymt360/app/plugin/common/manager/WeexMMKV");
            return null;
        }
        Log.d("weex_config", "default_page_config_mmkv_time:" + (System.currentTimeMillis() - time1),
                "com/ymt360/app/plugin/common/manager/WeexMMKV");

        long time2 = System.currentTimeMillis();
        WeexConfigEntity entity = null;
        try {
            // A parse failure is logged and the method returns null, the same as a missing entry.
            entity = JsonHelper.fromJson2(entityStr, WeexConfigEntity.class);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/WeexMMKV");
        }
        Log.d("weex_config", "default_page_config_parsejson_time:" + (System.currentTimeMillis() - time2),
                "com/ymt360/app/plugin/common/manager/WeexMMKV");
        return entity;
    }

    /**
     * 获取默认配置
     */
    @Nullable
    public ArrayList<WeexConfigEntity> loadDefaultPageConfigs() {
        long time1 = System.currentTimeMillis();
        String entityStr = defaultConfigStore.decodeString(OVERALL_CONFIG_KEY);
        if (TextUtils.isEmpty(entityStr)) {
            Log.d("weex_config", "load all pages from default_config err,no page",
                    "com/ymt360/app/plugin/common/manager/WeexMMKV");
            // A missing combined default list gives an empty list, not null.
            return new ArrayList<>();
        }
        Log.d("weex_config", "default_all_config_mmkv_time:" + (System.currentTimeMillis() - time1),
                "com/ymt360/app/plugin/common/manager/WeexMMKV");
        long time2 = System.currentTimeMillis();
        ArrayList<WeexConfigEntity> entities = null;
        try {
            entities = new Gson().fromJson(entityStr, new TypeToken<ArrayList<WeexConfigEntity>>() {
            }.getType());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/WeexMMKV");
        }
        Log.d("weex_config", "default_all_config_parsejson_time:" + (System.currentTimeMillis() - time2),
                "com/ymt360/app/plugin/common/manager/WeexMMKV");
        // This is null if Gson threw while parsing. Callers must check it, even though a missing
        // entry yields an empty list.
        return entities;
    }

    /**
     * 加载所有的页面
     */
    @Nullable
    public ArrayList<WeexConfigEntity> loadPageConfigs() {
        long time1 = System.currentTimeMillis();
        // Reads the updated list that replaceAllConfigs saved. It is empty until that method has
        // run.
        String entityStr = weexConfigStore.decodeString(OVERALL_CONFIG_KEY);
        if (TextUtils.isEmpty(entityStr)) {
            Log.d("weex_config", "load all pages from updated_config err,no page",
                    "com/ymt360/app/plugin/common/manager/WeexMMKV");
            return new ArrayList<>();
        }
        Log.d("weex_config", "updated_all_config_mmkv_time:" + (System.currentTimeMillis() - time1),
                "com/ymt360/app/plugin/common/manager/WeexMMKV");
        long time2 = System.currentTimeMillis();
        ArrayList<WeexConfigEntity> entities = null;
        try {
            entities = new Gson().fromJson(entityStr, new TypeToken<ArrayList<WeexConfigEntity>>() {
            }.getType());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/WeexMMKV");
        }
        Log.d("weex_config", "updated_all_config_parsejson_time:" + (System.currentTimeMillis() - time2),
                "com/ymt360/app/plugin/common/manager/WeexMMKV");

        // Like the default loader, this returns null on a parse exception and an empty list when
        // the key is missing.
        return entities;
    }
}
