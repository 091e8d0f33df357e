/*
 * Keeps the known Weex page configurations in two in-memory maps, one keyed by page name and one
 * by URL, refreshes them from a server, persists them through WeexMMKV, and caches page bodies as
 * files named by an MD5 of name plus version. updateWeexConfig seeds the maps from WeexMMKV when
 * they are empty, sends the current name and version list to a dev server or the API, and passes
 * the returned pages to onConfigsReceived. That merges them, drops expired entries and orphaned
 * cache files, and persists the result. It then either reruns the update, if one was requested
 * meanwhile, or preloads pages. Preload-flagged pages download at once; the rest are fetched by
 * walkPreload0 once the main thread is idle.
 */
package com.cyrotec.app.plugin.common.manager;

import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.internet.ymtinternal.entity.Param;
import com.cyrotec.app.internet.ymtinternal.network.NetworkRequest;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.plugin.common.api.WeexApi;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.plugin.common.entity.WeexPageVersionEntity;
import com.cyrotec.app.plugin.common.util.WeexDebguUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.zpath.MD5;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.Header;

import rx.Observable;
import rx.schedulers.Schedulers;

public class WeexUpdater {

    /**
     * Every cache path in this class is this string with the MD5 file name from getCacheFileName
     * appended by concatenation.
     */
    public static final String WEEX_FILE_CACHE_DIR = BaseYMTApp.getInstance().getFilesDir().getAbsolutePath() + File.separator + "weex";

    /**
     * loading stays true from the start of updateWeexConfig until the result is handled or fails;
     * pendingUpdate records a request that arrived during that window so it can be replayed once.
     */
    private volatile boolean loading = false;
    private volatile boolean pendingUpdate = false;
    /**
     * configsByName and configsByUrl hold the same entries under different keys; seeding and
     * mergeConfigs write to both. Cache cleanup and merge results read only configsByName.
     */
    private ConcurrentHashMap<String, WeexConfigEntity> configsByName = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, WeexConfigEntity> configsByUrl = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the singleton is built on the first getInstance call, and JVM class
     * initialisation makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final WeexUpdater instance = new WeexUpdater();
    }

    public static WeexUpdater getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Registering here makes the generated binder subscribe updateWeexConfig and walkPreload0 as
     * soon as the singleton exists.
     */
    private WeexUpdater() {
        RxEvents.getInstance().binding(this);
    }

    /**
     * Replaces the cache file for one config with the page text: it removes any existing entry,
     * ensures the parent directory exists, then creates and writes the file.
     */
    private void saveToCacheFile(WeexConfigEntity weexConfigEntity, String html) {
        //需要转存到本地的weex文件名md5
        String fileName = getCacheFileName(weexConfigEntity);
        File cacheFile = new File(WEEX_FILE_CACHE_DIR + fileName);
        if (cacheFile.exists() || cacheFile.isDirectory()) {
            cacheFile.delete();
        }

        if (cacheFile.getParentFile() == null || !cacheFile.getParentFile().exists()) {
            new File(cacheFile.getParent()).mkdirs();
        }

        RandomAccessFile f = null;
        try {
            // createNewFile returns false when the file is still present, and then nothing is
            // written. IO errors are only logged.
            if (cacheFile.createNewFile()) {
                // Mode "rwd" makes each write of content go synchronously to storage.
                f = new RandomAccessFile(cacheFile, "rwd");
                f.write(html.getBytes());
            }
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/WeexUpdater");
            e.printStackTrace();
        } finally {
            try {
                if (null != f) {
                    f.close();
                }
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/WeexUpdater");
                e.printStackTrace();
            }
        }
    }

    /**
     * For example, name "home" with ver "3" hashes the bytes of "home3", so a version change
     * yields a new file name and the old file becomes stale. A null config yields "".
     */
    private String getCacheFileName(WeexConfigEntity weexConfigEntity) {
        if (weexConfigEntity == null) {
            return "";
        }
        return MD5.md5Hex((weexConfigEntity.name + weexConfigEntity.ver).getBytes());
    }

    /**
     * 获取Files下文件的map，便于对比
     *
     * @param weexBakFiles weex备份的文件list
     * @return HashMap<String, File>
     */
    private static HashMap buildFileMap(File[] weexBakFiles) {
        // Keyed by bare file name so entries can be matched against getCacheFileName.
        // Subdirectories are skipped, and a null listing (missing directory) gives an empty map,
        // so nothing gets deleted.
        HashMap weexFileMap = new HashMap<String, File>();
        if (weexBakFiles != null) {
            for (File file : weexBakFiles) {
                if (!file.isDirectory()) {
                    weexFileMap.put(file.getName(), file);
                }
            }
        }
        return weexFileMap;
    }

    /**
     * Mutates the given map: every name still produced by a config in configsByName is taken out,
     * and each file left over is deleted. It runs on the IO scheduler, so it sees configsByName as
     * it is at that moment.
     */
    private void deleteStaleCacheFiles(HashMap weexFileMap) {
        //计算MD5的filename的Set
        Set<Map.Entry<String, WeexConfigEntity>> entrySet = configsByName.entrySet();
        Iterator<Map.Entry<String, WeexConfigEntity>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeexConfigEntity> weexCmdEntryEntry = iterator.next();
            String fileName = getCacheFileName(weexCmdEntryEntry.getValue());
            if (weexFileMap.containsKey(fileName)) {
                weexFileMap.remove(fileName);
            }
        }

        //剩下的weex file map就是移除的任务
        Iterator weexFileItr = weexFileMap.keySet().iterator();
        while (weexFileItr.hasNext()) {
            String fileName = (String) weexFileItr.next();
            if (!TextUtils.isEmpty(fileName)) {
                if (weexFileMap.get(fileName) != null) {
                    ((File) weexFileMap.get(fileName)).delete();
                    Log.d("weex_config", "delete_file_cache:" + fileName, "com/ymt360/app/plugin/common/manager/WeexUpdater");
                }
            }
        }
    }

    /**
     * Folds incoming pages into the maps. A known name that is expired is removed from both maps
     * and its cache file deleted; a known live page replaces the old entry. An unknown expired
     * page is ignored, and an unknown live page is added. Both live cases are also indexed by URL.
     * Example: existing "a" plus incoming expired "a" and live "b" leaves only "b". Names absent
     * from pages are kept unchanged.
     */
    private ArrayList<WeexConfigEntity> mergeConfigs(ArrayList<WeexConfigEntity> pages) {
        for (WeexConfigEntity weexConfigEntity : pages) {
            if (configsByName.containsKey(weexConfigEntity.name)) {
                if (weexConfigEntity.isExpired()) {
                    configsByName.remove(weexConfigEntity.name);
                    configsByUrl.remove(weexConfigEntity.url);
                    File cacheFile = new File(WEEX_FILE_CACHE_DIR + getCacheFileName(weexConfigEntity));
                    cacheFile.delete();
                    continue;
                } else {
                    configsByName.put(weexConfigEntity.name, weexConfigEntity);
                }
            } else if (weexConfigEntity.isExpired()) {
                continue;
            } else {
                configsByName.put(weexConfigEntity.name, weexConfigEntity);
            }
            configsByUrl.put(weexConfigEntity.url, weexConfigEntity);
        }
        // listFiles is evaluated here on the calling thread, since just takes a ready value;
        // mapping and deletion run later on the IO scheduler. The result below does not wait for
        // them.
        Observable.just(new File(WEEX_FILE_CACHE_DIR).listFiles())
                .subscribeOn(Schedulers.io())
                .map(WeexUpdater::buildFileMap)
                .subscribe(this::deleteStaleCacheFiles);

        //这里返回的entity去除了expired的配置
        ArrayList<WeexConfigEntity> result = new ArrayList<>();
        // The result is the whole name map, including pages the server did not send.
        result.addAll(configsByName.values());
        return result;
    }


    /**
     * Fetches one page URL as a raw, gzip-enabled response and stores the body with
     * saveToCacheFile. Errors are ignored, so the page stays uncached and a later preload retries
     * it while its file is missing.
     */
    private void downloadPage(WeexConfigEntity config) {
        ApiEntity entity = new ApiEntity();
        entity.setGzip(true);
        NetworkRequest r = new NetworkRequest(1, new Param());
        r.apiEntity = entity;
        r.rawResponse = true;
        r.url = config.url;
        r.headers = new HashMap<>();
        OkHttpClientManager.getInstance().enqueue(r, new OkHttpClientManager.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {
                if (response != null && response.isSuccessful()) {
                    try {
                        // The body is decoded with the platform default charset and re-encoded the
                        // same way when saved.
                        String html = new String(response.body().bytes());
                        saveToCacheFile(config, html);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/WeexUpdater$4");
                        if (BaseYMTApp.getInstance().isDebugMode()) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        });
    }

    /**
     * A null page list counts as empty, so merging and cache cleanup still run. The merge runs on
     * the callback's thread; persistence and the follow-up run on a new thread. The event below is
     * posted with a copy right away, possibly before persistence ends.
     */
    private void onConfigsReceived(@Nullable ArrayList<WeexConfigEntity> pages) {
        if (pages == null) {
            pages = new ArrayList<>();
        }

        ArrayList<WeexConfigEntity> merged = mergeConfigs(pages);

        YMTExecutors.getNewThreadExecutor().execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                WeexMMKV.getInstance().replaceAllConfigs(merged);
                boolean pending;
                // The flags are read and cleared under the same monitor that synchronized
                // updateWeexConfig holds, so a pending request set between the check and the reset
                // cannot be lost.
                synchronized (WeexUpdater.this) {
                    loading = false;
                    pending = pendingUpdate;
                    pendingUpdate = false;
                }
                // A request made during loading triggers a full new update instead of preloading;
                // preloading then happens at the end of that rerun.
                if (pending) {
                    updateWeexConfig(null);
                } else {
                    preloadPages(new ArrayList<>(merged));
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

        RxEvents.getInstance().post("weex_config_updated", new ArrayList<>(merged));
    }

    /**
     * Downloads at once only pages that are preload-flagged, not from defaults and missing their
     * cache file. It then posts the full list so walkPreload0 handles the remaining pages later.
     */
    private void preloadPages(ArrayList<WeexConfigEntity> pages) {
        //预加载,if weex page boot statup
        for (WeexConfigEntity config : pages) {
            if (config.isPreload() && !config.isFromDefault()) {
                File cacheFile = new File(WEEX_FILE_CACHE_DIR + getCacheFileName(config));
                if (!cacheFile.exists()) {
                    downloadPage(config);
                }
            }
        }
        RxEvents.getInstance().post("walk_weex_preload_0", pages);
    }

    @Nullable
    public WeexConfigEntity getConfig(String name) {
        return configsByName.get(name);
    }

    @Nullable
    public WeexConfigEntity getConfigByUrl(String url) {
        return configsByUrl.get(url);
    }

    /**
     * Page-scheme URLs are reduced to the page_name value up to the first "&" and looked up by
     * name; for example, the prefix plus "shop&x=1" looks up "shop". Other URLs under the same
     * host prefix count as present without a lookup, and any other string is looked up verbatim as
     * a name.
     */
    public boolean hasCurrentPage(String url) {
        try {
            String src = url;
            if (url.startsWith("ymtpage://com.cyrotec.app.mass/weex?page_name=")) {
                src = src.replace("ymtpage://com.cyrotec.app.mass/weex?page_name=", "");
                src = src.split("&")[0];
                url = src;
            } else if (url.startsWith("ymtpage://com.cyrotec.app.mass/")) {
                return true;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/WeexUpdater");
            e.printStackTrace();
        }
        WeexConfigEntity weexConfigEntity = WeexUpdater.getInstance().getConfig(url);
        return weexConfigEntity != null;
    }

    @Nullable
    @Receive(tag = "weex_config_update", thread = 1)
    public synchronized void updateWeexConfig(@Nullable Object extra) {
        Log.b("weex_page", "updateWeexConfig", "com/ymt360/app/plugin/common/manager/WeexUpdater");
        // While a refresh is in flight, calls only set the flag, so any number of them collapse
        // into one rerun.
        if (loading) {
            pendingUpdate = true;
            return;
        }
        loading = true;

        //先从缓存里面获取。
        YMTExecutors.getNewThreadExecutor().execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                final ArrayList<WeexPageVersionEntity> list = new ArrayList<>();
                ArrayList<WeexConfigEntity> configs = new ArrayList<>();
                // Empty maps mean nothing has been seeded in this process. Default pages are
                // loaded only when the plugin set's functionCode exceeds the stored one, and that
                // code is then raised, so defaults are used once per increase. Otherwise the saved
                // configs are loaded.
                if (configsByName.size() == 0) {
                    int lastVersionFcode = WeexMMKV.getInstance().getLastPluginFcode();
                    if (PluginManager.getInstance().getPluginSetInfo().functionCode > lastVersionFcode) {
                        //读取WeexConfig#defaultPages
                        configs = WeexMMKV.getInstance().loadDefaultPageConfigs();
                        WeexMMKV.getInstance().setLastPluginFcode(PluginManager.getInstance().getPluginSetInfo().functionCode);
                    } else {
                        configs = WeexMMKV.getInstance().loadPageConfigs();
                    }

                    // The URL map is cleared before reseeding so that it mirrors the name map.
                    configsByUrl.clear();
                    if (configs != null) {
                        for (WeexConfigEntity config : configs) {
                            configsByName.put(config.name, config);
                            configsByUrl.put(config.url, config);
                        }
                    }
                } else {
                    configs.addAll(configsByName.values());
                }

                if (configs != null) {
                    // The request carries only the name and version of each known page.
                    for (WeexConfigEntity weexConfig : configs) {
                        WeexPageVersionEntity version = new WeexPageVersionEntity();
                        version.ver = weexConfig.ver;
                        version.name = weexConfig.name;
                        list.add(version);
                    }
                }

                // The dev server is used when the app id is not 2 and WeexDebguUtil enables it;
                // its URL is built from the configured host and port.
                if (BaseYMTApp.getInstance().getAppId() != 2 && WeexDebguUtil.isWeexDevServerEnable()) {
                    ApiEntity entity = new ApiEntity();
                    entity.setGzip(true);
                    NetworkRequest r = new NetworkRequest(1, new Param());
                    r.apiEntity = entity;
                    r.rawResponse = true;
                    r.url = "http://" + WeexDebguUtil.getWeexHost() + ":" + WeexDebguUtil.getWeexPort() + "/weex/update";
                    r.headers = new HashMap<>();
                    OkHttpClientManager.getInstance().enqueue(r, new OkHttpClientManager.ResultCallback() {

                        @Override
                        public void onError(Request request, Exception e) {
                            e.printStackTrace();
                            // Both flags are reset so the next call can run; any pending request
                            // is dropped. No "weex_config_updated" event is posted on this path.
                            loading = false;
                            pendingUpdate = false;
                        }

                        @Override
                        public void onResponse(Response response) {
                            if (response.isSuccessful()) {
                                try {
                                    WeexApi.WeexConfigResponse responseEntity = JsonHelper.fromJson2(response.body().string(), WeexApi.WeexConfigResponse.class);
                                    onConfigsReceived(responseEntity.pages);
                                } catch (Exception e) {
                                    LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/WeexUpdater$1$2");
                                    e.printStackTrace();
                                    loading = false;
                                    pendingUpdate = false;
                                }
                            } else {
                                loading = false;
                                pendingUpdate = false;
                            }
                        }

                    });
                } else {
                    API.fetchWithCallback(new WeexApi.WeexConfigRequest(list), new APICallback<WeexApi.WeexConfigResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, WeexApi.WeexConfigResponse response) {
                            if (!response.isStatusError()) {
                                onConfigsReceived(response.pages);
                            } else {
                                // Listeners of "weex_config_updated" get an empty list, so they
                                // are notified even when the status is an error.
                                RxEvents.getInstance().post("weex_config_updated", new ArrayList<WeexConfigEntity>());
                                loading = false;
                                pendingUpdate = false;
                            }
                        }

                        @Override
                        public void failedResponse(int errorCode, String responseString, Header[] headers) {
                            Log.b("weex_page", "error>>" + responseString, "com/cyrotec/app/plugin/common/manager/WeexUpdater$1$1");
                            super.failedResponse(errorCode, responseString, headers);
                            loading = false;
                            pendingUpdate = false;

                            RxEvents.getInstance().post("weex_config_updated", new ArrayList<WeexConfigEntity>());
                        }
                    }, "");
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    @Receive(tag = "walk_weex_preload_0", thread = 1)
    public void walkPreload0(ArrayList<WeexConfigEntity> list) {
        // The bus delivers on the main thread, so this handler waits until the main queue is idle.
        // Returning false below removes it after one run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                YMTExecutors.getNewThreadExecutor().execute(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        for (WeexConfigEntity config : list) {
                            // The reverse of preloadPages: only pages without the preload flag,
                            // not from defaults and missing a cache file, are downloaded here.
                            if (!config.isPreload() && !config.isFromDefault()) {
                                File cacheFile = new File(WEEX_FILE_CACHE_DIR + getCacheFileName(config));
                                if (!cacheFile.exists()) {
                                    downloadPage(config);
                                }
                            }
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
                return false;
            }
        });
    }

}
