/*
 * Fetches splash-ad data from the server and tells the caller through FetchSplashCallback which ad
 * to show. It downloads ad media into splashDir and keeps a preference-stored map from ad_id to
 * SplashData in step with the ads the server still serves. fetchSplash sends the ids already
 * stored, takes the first id in show_ad_ids, and either answers at once from the stored entry or
 * downloads the media first. updateLocalData then downloads missing ads and deletes files of ads
 * no longer served. The callback is kept in a field and read only when results arrive, so
 * clearCallback silences a fetch that is still pending. isExcludedPage and the two decode helpers
 * serve code that displays the splash.
 */
package com.cyrotec.app.mass.util;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.os.SystemClock;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IYmtPage;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.MassAppPreference;
import com.cyrotec.app.mass.api.SplashClientApi;
import com.cyrotec.app.mass.apiEntity.SplashAd;
import com.cyrotec.app.mass.apiEntity.SplashData;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

@NBSInstrumented
public class AdvertUtil {
    /**
     * Marked volatile so the double-checked locking in getInstance never publishes a half-built
     * instance.
     */
    private static volatile AdvertUtil instance;
    /**
     * downloadSplash creates this directory with mkdirs and stores all media files in it.
     * img_local_path values are file names resolved against it.
     */
    public static final String splashDir = BaseYMTApp.getInstance().getAppKey() + File.separator + "splash/" + ".nomedia";

    /**
     * Each fetchSplash call sets this and replaces the previous value, so only the latest caller
     * receives results.
     */
    private FetchSplashCallback callback;
    private int maxRetryCount = 5;

    //isExcludedPage 匹配的页面类名前缀和页面名
    public static List<String> excludedPages = new ArrayList<>(Arrays.asList(
            "com.cyrotec.app.mass.txvideo.activity",
            "com.cyrotec.app.mass.rtc.activity",
            "com.cyrotec.app.mass.live.activity",
            "找采购搜索结果页",
            "找采购详情页",
            "super_factory",
            "super_factory_my_customer_detail"));

    public static AdvertUtil getInstance() {
        if (instance == null) {
            synchronized (AdvertUtil.class) {
                if (instance == null) {
                    instance = new AdvertUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 获取本地存储已经下载的开屏广告的id
     */
    private Set<Long> getSavedAdIds() {
        // Returns an empty set when nothing is stored, otherwise the key set of the stored map.
        // fetchSplash sends these ids with its request and later checks whether the chosen ad is
        // among them.
        HashMap<Long, SplashData> splashDataHashMap = MassAppPreference.getInstance2().getSplashData();
        if (splashDataHashMap == null) {
            return new HashSet<>();
        } else {
            return splashDataHashMap.keySet();
        }

    }

    /**
     * 返回已经保存的图片实体
     */
    private SplashData getSavedSplash(long adId) {
        HashMap<Long, SplashData> splashDataHashMap = MassAppPreference.getInstance2().getSplashData();
        return splashDataHashMap.get(adId);
    }

    /**
     * 判断是否有其他广告也用到了当前广告的图片
     */
    private boolean hasDuplicateImage(SplashData detectedSplash, HashMap<Long, SplashData> localData) {
        // Two ads share a path when their img_url strings are equal, because downloadSplash names
        // files from the URL's hashCode. For example, ads 1 and 2 that point at the same .mp4 URL
        // both map to one splash<hash>.mp4. Entries with the same ad_id are skipped, so an ad is
        // never matched against itself. Null or empty inputs give false.
        if (localData != null && localData.size() != 0 && detectedSplash != null && !TextUtils.isEmpty(detectedSplash.img_local_path)) {
            for (Map.Entry<Long, SplashData> entry : localData.entrySet()) {
                SplashData data = entry.getValue();
                if (detectedSplash.ad_id != data.ad_id) {
                    if (detectedSplash.img_local_path.equals(data.img_local_path)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads, changes and writes back the whole stored map. If the ad_id is already present, the
     * method returns without saving, so the first stored entry for an id is kept.
     */
    private void saveSplashData(SplashData splashData) {
        LogUtil.logDevOnly("begin save" + splashData.img_url);
        HashMap<Long, SplashData> splashDataHashMap = MassAppPreference.getInstance2().getSplashData();
        LogUtil.logDevOnly("begin save1" + splashData.img_url);
        if (splashDataHashMap == null) {
            splashDataHashMap = new HashMap<>();
        }
        LogUtil.logDevOnly("begin save2" + splashData.img_url);
        if (splashDataHashMap.containsKey(splashData.ad_id)) {
            return;
        }
        LogUtil.logDevOnly("begin save3" + splashData.img_url);
        splashDataHashMap.put(splashData.ad_id, splashData);
        LogUtil.logDevOnly("test:>>" + splashDataHashMap.keySet().toArray());
        MassAppPreference.getInstance2().saveSplashData(splashDataHashMap);
    }

    /**
     * 在拉取到数据之后，更新缓存中的广告数据，去掉已经不参与投放的广告。
     */
    private void updateLocalData(Set<Long> availableAdIds, HashMap<String, SplashData> availableIdsAndMaterials) {
        // A null or empty available set returns before anything is read, so stored entries and
        // files stay untouched.
        if (availableAdIds == null || availableAdIds.size() == 0) return;
        HashMap<Long, SplashData> localDataMap = MassAppPreference.getInstance2().getSplashData();
        // Built from scratch so that ads missing from availableAdIds drop out of storage when this
        // map is saved.
        final HashMap<Long, SplashData> splashDataHashMap = new HashMap<>();
        for (Long id : availableAdIds) {
            if (localDataMap != null && localDataMap.containsKey(id)) {//本地有相同的数据，不用下载，直接重新存入
                splashDataHashMap.put(id, localDataMap.get(id));
                localDataMap.remove(id);//移除仍在投放的数据，剩下的就是需要被删除的
            } else {//本地没有，需要下载，并更新本地数据
                SplashData detectedSplash = null;
                // Materials are keyed by the id's decimal string, hence id + "". An id with no
                // material is neither kept nor downloaded.
                if (availableIdsAndMaterials.containsKey(id + "")) {
                    detectedSplash = availableIdsAndMaterials.get(id + "");
                } else {
                    continue;
                }
                // Downloads finish later. Each completion adds its entry to the same map and saves
                // the whole map again, so the save at the end of this method may run first without
                // the new ads, which appear as their downloads complete. Example: available {1, 2,
                // 3}, stored {1, 4} and material only for 2 gives {1} saved now, 2 added on
                // completion, 3 skipped and 4's file deleted.
                downloadSplash(detectedSplash, new FetchSplashCallback() {
                    @Override
                    public void onSplashReady(SplashData finalSplashData) {
                        splashDataHashMap.put(finalSplashData.ad_id, finalSplashData);
                        LogUtil.logDevOnly(splashDataHashMap.entrySet().size() + "test ");
                        MassAppPreference.getInstance2().saveSplashData(splashDataHashMap);
                    }
                });
            }
        }
        // localDataMap now holds only ads no longer served. The kept map is passed in so a video
        // file still used by a kept ad survives.
        if (localDataMap != null) {
            LogUtil.logDevOnly(localDataMap.size() + ">>splashdatamap");
            for (Map.Entry<Long, SplashData> entry : localDataMap.entrySet()) {
                SplashData data = entry.getValue();
                deleteStaleImage(data, splashDataHashMap);
            }
        }
        LogUtil.logDevOnly(splashDataHashMap.entrySet().size() + "test ");
        MassAppPreference.getInstance2().saveSplashData(splashDataHashMap);
    }

    /**
     * 删除不再参与投放的广告的文件，（视频可能有两个id使用同一个文件）
     */
    private void deleteStaleImage(SplashData splashData, HashMap<Long, SplashData> localData) {
        // A video file is deleted only when no entry in localData with a different ad_id uses the
        // same path, because downloadSplash reuses existing video files. Other files are deleted
        // outright, since downloadSplash always fetches them again.
        if (splashData != null && !TextUtils.isEmpty(splashData.img_local_path)) {
            File targetFile = new File(splashDir, splashData.img_local_path);
            if (splashData.img_local_path.endsWith(".mp4")) {
                if (!hasDuplicateImage(splashData, localData) && targetFile.exists()) {
                    targetFile.delete();
                }
            } else {
                if (targetFile.exists()) {
                    targetFile.delete();
                }
            }
        }
    }

    /**
     * 下载开屏广告资源
     *
     * @param callback:数据下载完成后的回调
     */
    private void downloadSplash(SplashData detectedSplash, FetchSplashCallback callback) {
        // img_url must be non-null. The file name is "splash" plus img_url.hashCode() plus an
        // extension chosen by the URL suffix: .gif, .mp4, or else .png. A hash of -12345 for a jpg
        // URL gives splash-12345.png.
        LogUtil.logDevOnly(detectedSplash + ">>ts");
        File fileDir = new File(splashDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        boolean isVedio = false;
        String img_local_path;
        if (detectedSplash.img_url.endsWith(".gif")) {//gif
            img_local_path = "splash" + detectedSplash.img_url.hashCode() + ".gif";
        } else if (detectedSplash.img_url.endsWith(".mp4")) {//video
            img_local_path = "splash" + detectedSplash.img_url.hashCode() + ".mp4";
            isVedio = true;
        } else {//img or 其他
            img_local_path = "splash" + detectedSplash.img_url.hashCode() + ".png";
        }
        File targetFile = new File(fileDir, img_local_path);
        // Non-video files are always deleted and downloaded again. An existing video file is
        // reused, and the callback fires synchronously on the calling thread.
        if (targetFile.exists() && !isVedio) targetFile.delete();
        // Set before either path reports, so every callback receives the entry with img_local_path
        // filled in.
        detectedSplash.img_local_path = img_local_path;
        if (isVedio && targetFile.exists()) {
            callback.onSplashReady(detectedSplash);
        } else {
            LogUtil.logDevOnly("start down >" + detectedSplash.img_url);
            YmtDownLoad.getInstance().create(detectedSplash.img_url, 3).setPath(targetFile.getAbsolutePath()).setListener(new FileDownloadListener() {
                @Override
                public void paused(DownloadTask downloadTask, int soFar, int total) {
                }

                @Override
                public void progress(DownloadTask downloadTask, int soFar, int total) {
                }

                // Only completed reports to the callback; paused, progress and error leave it
                // uncalled.
                @Override
                public void completed(DownloadTask downloadTask, int soFar, int total) {
                    LogUtil.logDevOnly("down >" + detectedSplash.img_url);
                    callback.onSplashReady(detectedSplash);
                }

                @Override
                public void error(DownloadTask downloadTask, Throwable throwable, int i) {
                }
            }).startTask();
        }
    }

    /**
     * 拉取开屏广告数据，结果通过 callback 返回
     */
    public void fetchSplash(FetchSplashCallback callback) {
        // Saved ids are read before the request so the response can tell whether the chosen ad was
        // already stored when the fetch began.
        final Set<Long> savedIds = getSavedAdIds();
        this.callback = callback;

        // Parses to 1L, the fetch flag sent with the saved ids.
        long isFetch = Long.parseLong("1");
        SplashClientApi.SplashFetchRequest request = new SplashClientApi.SplashFetchRequest(isFetch, savedIds);
        LogUtil.logDevOnly("start request:" + SystemClock.elapsedRealtime());
        API.fetchWithCallback(request, new APICallback<SplashClientApi.SplashFetchResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, SplashClientApi.SplashFetchResponse response) {
                LogUtil.logDevOnly("stop request:" + SystemClock.elapsedRealtime());
                SplashAd adData = response.data;
                if (adData != null) {
                    final Set<Long> availableAdIds = adData.avai_ads;
                    final HashMap<String, SplashData> availableIdsAndMaterials = adData.ad_materials;
                    List<Long> showAdIds = adData.show_ad_ids;
                    if (showAdIds != null && showAdIds.size() > 0) {
                        // Only the first id in show_ad_ids is shown; the rest are not used here.
                        long showId = adData.show_ad_ids.get(0);
                        // If no callback is registered when the response arrives, this branch does
                        // nothing at all, including no local-data update.
                        if (AdvertUtil.this.callback != null) {
                            if (savedIds.contains(showId)) {//本地已经保存有预展示的开屏图片，直接展示
                                final SplashData savedSplash = getSavedSplash(showId);
                                SplashData showSplash = availableIdsAndMaterials.get(String.valueOf(showId));
                                // The stored entry keeps its media file but takes attr from the
                                // fresh server material, so display attributes follow the server.
                                if (savedSplash != null && showSplash != null) {
                                    savedSplash.attr = showSplash.attr;
                                }
                                // The caller gets the stored entry at once. updateLocalData then
                                // runs on a new thread, and any Throwable it raises is logged
                                // rather than passed on.
                                AdvertUtil.this.callback.onSplashReady(savedSplash);
                                //在展示过开屏后，通过异步任务更新本地开屏数据
                                YMTExecutors.getNewThreadExecutor().execute(new YmtTask("splash-updateLocalData") {
                                    @Override
                                    public void execute() {
                                        try {
                                            updateLocalData(availableAdIds, availableIdsAndMaterials);
                                        } catch (Throwable e) {
                                            LocalLog.log(e, "com/cyrotec/app/mass/util/AdvertUtil$1$1");
                                        }
                                    }
                                });
                            } else {//本地没有保存下需要展示的图片，则需要现在下载下来
                                // The stored copy is missing here, so the caller waits for the
                                // download. A missing material or an empty img_url answers null
                                // instead.
                                final SplashData detectedSplash = availableIdsAndMaterials.get(showId + "");
                                if (detectedSplash != null && !TextUtils.isEmpty(detectedSplash.img_url)) {
                                    downloadSplash(detectedSplash, new FetchSplashCallback() {
                                        @Override
                                        public void onSplashReady(SplashData finalSplashData) {
                                            LogUtil.logDevOnly("down complete");
                                            // Read again at completion time because the caller may
                                            // have cleared or replaced the callback during the
                                            // download.
                                            FetchSplashCallback currentCallback = AdvertUtil.this.callback;
                                            if (currentCallback != null) {
                                                currentCallback.onSplashReady(finalSplashData);
                                            }
                                            LogUtil.logDevOnly("down complete2");
                                            LogUtil.logDevOnly("begin save thread");
                                            // The shown ad is saved before updateLocalData runs,
                                            // so the update finds it stored and keeps it instead
                                            // of downloading it again.
                                            saveSplashData(finalSplashData);
                                            try {
                                                updateLocalData(availableAdIds, availableIdsAndMaterials);
                                            } catch (Throwable e) {
                                                LocalLog.log(e, "com/cyrotec/app/mass/util/AdvertUtil$1$2");
                                            }
                                        }
                                    });
                                } else {
                                    AdvertUtil.this.callback.onSplashReady(null);
                                }
                            }
                        }
                    } else {
                        // With nothing to show, the caller gets null right away. The stored data
                        // is still brought in line with the available ads, on the response thread.
                        if (AdvertUtil.this.callback != null) {
                            AdvertUtil.this.callback.onSplashReady(null);
                        }
                        try {
                            updateLocalData(availableAdIds, availableIdsAndMaterials);
                        } catch (Throwable e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/util/AdvertUtil$1");
                        }
                    }
                } else {
                    if (AdvertUtil.this.callback != null) {
                        AdvertUtil.this.callback.onSplashReady(null);
                    }
                }
            }

            @Override
            public void failedResponse(int errCode, String errMessage, Header[] header) {
                //请求失败时回调空数据
                if (AdvertUtil.this.callback != null) {
                    AdvertUtil.this.callback.onSplashReady(null);
                }
                // Null is delivered before the base failure handling runs.
                super.failedResponse(errCode, errMessage, header);
            }
        }, "");
    }

    /**
     * Returns true when the current activity's class name starts with an entry, or when it
     * implements IYmtPage and its page name ends with an entry. No current activity gives false.
     * For example, any activity under com.cyrotec.app.mass.live.activity matches by prefix, and a
     * page name ending in super_factory matches by suffix.
     */
    public boolean isExcludedPage() {
        if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
            for (String excludedPage : excludedPages) {
                if (BaseYMTApp.getInstance().getCurrentActivity().getClass().getName().startsWith(excludedPage)) {
                    return true;
                } else if (BaseYMTApp.getInstance().getCurrentActivity() instanceof IYmtPage && ((IYmtPage) BaseYMTApp.getInstance().getCurrentActivity()).getPageName().endsWith(excludedPage)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the file is missing or decoding throws.
     */
    public Bitmap decodeBitmap(String filePath) {
        Bitmap bitmap = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.toString());
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/util/AdvertUtil");
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decodes an animated image, such as a downloaded gif, into a Movie. It returns null on any
     * Throwable, and the stream is closed in finally on both paths.
     */
    public Movie decodeMovie(String filePath) {
        Movie movie = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(filePath);
            movie = Movie.decodeStream(is);
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/mass/util/AdvertUtil");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/util/AdvertUtil");
                    e.printStackTrace();
                }
            }
        }
        return movie;
    }

    /**
     * 清空保存的回调引用
     */
    public void clearCallback() {
        // After this, response handling that checks the field skips notifying, and the
        // download-completion path delivers nothing.
        if (this.callback != null) {
            this.callback = null;
        }
    }

    /**
     * Receives the SplashData to show, or null when there is nothing to show or the request
     * failed.
     */
    public interface FetchSplashCallback {
        void onSplashReady(SplashData finalSplashData);
    }
}
