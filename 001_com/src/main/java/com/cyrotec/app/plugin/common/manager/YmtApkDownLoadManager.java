/*
 * Downloads APK files through YmtDownLoad, reports start, success and error events to
 * StatServiceUtil, and can mirror progress in a system notification. On completion it hands the
 * caller's callback a map of path, md5, install flag and source. downLoadSuccess takes a map with
 * those keys, records the file in YmtPluginPrefrences, then either installs the APK or asks the
 * server for a download popup. The instance holds the Handler used for notification updates and
 * the show_download_poup flag that keeps a single popup request in flight. hasInstallApp
 * separately checks whether a package is installed.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.lib.update.manager.AppUpdateNotificationMgr;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.ApkDownLoadEntity;
import com.cyrotec.app.plugin.common.interfaces.IYmtApkDownLoad;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ApkUtils;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YmtApkDownLoadManager {

    public static YmtApkDownLoadManager mInstance = null;

    /**
     * Created lazily on the first call; later calls return the same object as long as mInstance is
     * not reassigned.
     */
    public static YmtApkDownLoadManager getInstance() {
        if (mInstance == null)
            mInstance = new YmtApkDownLoadManager();
        return mInstance;
    }

    /**
     * Created on the first download with the no-argument constructor, so it posts to the Looper of
     * the thread that first calls downLoadApk; notification updates from the listener run there.
     */
    @Nullable
    public Handler mHandler;
    @Nullable
    public ArrayList<String> file_path;//已经下载的安装包路径
    /**
     * Set before a popup request is sent and cleared in completedResponse; while it is true,
     * getDownLoadPop returns at once.
     */
    public boolean show_download_poup;
    /**
     * Holds showProgress from the most recent downLoadApk call; the listener uses its own captured
     * showProgress instead.
     */
    public boolean is_show_progress;

    /**
     * Each call starts a new task. Its listener closes over this call's arguments, so concurrent
     * downloads report with their own path, source and package name while sharing the Handler.
     */
    public void downLoadApk(String url, final String md5, final String path, final String packageName, final boolean isInstall, final boolean showProgress, final String source, final IYmtApkDownLoad callback) {
        is_show_progress = showProgress;
        if (mHandler == null) {
            mHandler = new Handler();
        }

        if (file_path == null) {
            file_path = new ArrayList<>();
        }

        YmtDownLoad.getInstance()
                .create(url, 1)
                .setPath(path)
                .setCallbackProgressMinInterval(1000)
                .setmFileMd5(md5)
                .setOverided(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    @EventInfo(value = "{'eventID':'apk_download_start','eventName':'应用下载开始','function':'下载的应用的包名','position':'','source':'','relatedID':'','selectType':'','page':'后台','owner':'zhangsan'}")
                    public void started(final DownloadTask task) {
                        StatServiceUtil.trackEventWithParams("apk_download_start", "function", packageName, "source", source);
                        super.started(task);
                    }

                    @Override
                    @EventInfo(value = "{'eventID':'apk_download_success','eventName':'应用下载成功','function':'下载的应用的包名','position':'','source':'下载任务来源','relatedID':'','selectType':'','page':'后台','owner':'zhangsan'}")
                    public void completed(final DownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtil.logDebug("zhuayu","down completed");
                        try {
                            if (showProgress)
                                mHandler.post(() -> this.notifyCompleted(10000));
                            // The keys path, md5, is_install and source match what downLoadSuccess
                            // reads, so the callback can pass this map straight to it.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("path", path);
                            map.put("md5", md5);
                            map.put("is_install", isInstall);
                            map.put("source", source);
                            // With a null callback the download is only tracked; nothing here
                            // installs or records the file.
                            if (callback != null)
                                callback.complete(map);
                            StatServiceUtil.trackEventWithParams("apk_download_success", "function", packageName, "source", source);
                            if (file_path != null && file_path.size() > 0) {
                                file_path.remove(path);
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/YmtApkDownLoadManager$1");
                        }

                    }

                    @Override
                    @EventInfo(value = "{'eventID':'apk_download_error','eventName':'应用下载成功','function':'下载的应用的包名','position':'','source':'下载任务来源','relatedID':'','selectType':'','page':'后台','owner':'zhangsan'}")
                    public void error(DownloadTask task, Throwable e, int soFarBytes) {
                        if (showProgress)
                            mHandler.post(() -> notifyError(10000));
                        // The source is suffixed, so a source of "card" is reported as
                        // "card_download_error".
                        StatServiceUtil.trackEventWithParams("apk_download_error", "function", packageName, "source", source + "_download_error");
                    }

                    @Override
                    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtil.logDebug("zhuayu","soFarBytes:"+soFarBytes+"  totalBytes:" +totalBytes);
                        // Posts only when showProgress was set for this download; totalBytes is
                        // passed before soFarBytes, in the order updateNotification takes them.
                        if (showProgress)
                            mHandler.post(() -> notifyProgress(10000, totalBytes, soFarBytes));
                    }

                    // A paused task leaves any progress notification as it was.
                    @Override
                    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    private void notifyProgress(int requestCode, int totalBytes, int soFarBytes) {
                        AppUpdateNotificationMgr.getInstance().updateNotification(requestCode, "抓鱼下载", "", totalBytes, soFarBytes, "mass.ACTION_APK_DOWNLOADING");
                    }

                    private void notifyCompleted(int requestCode) {
                        AppUpdateNotificationMgr.getInstance().cancelNotification(requestCode);
                    }

                    private void notifyError(int requesetCode) {
                        AppUpdateNotificationMgr.getInstance().cancelNotification(requesetCode);
                    }
                })
                .startTask();
    }


    /**
     * download complete
     * <p>
     * install the apk or request the download pop
     *
     * @param map
     */
    @EventInfo(value = "{'eventID':'zhuayu_download','eventName':'抓鱼卡片','function':'download_apk_success:下载成功','position':'','source':'','relatedID':'','selectType':'','page':'后台','owner':'zhangsan'}")
    public void downLoadSuccess(Map<String, Object> map) {
        // The (boolean) cast unboxes is_install, so a map without that key, or with a non-Boolean
        // value, throws after the event is tracked; the catch below logs it without saving or
        // installing.
        try {
            String path = (String) map.get("path");
            String md5 = (String) map.get("md5");
            String source = (String) map.get("source");
            StatServiceUtil.trackEventWithParams("zhuayu_download", "function", "download_apk_success", "source", source);
            boolean is_install = (boolean) map.get("is_install");
            // A null or empty path ends the method quietly once the event has been tracked.
            if (!TextUtils.isEmpty(path)) {
                ApkDownLoadEntity apkDownLoadEntity = new ApkDownLoadEntity();
                // A missing md5 is stored as an empty string, so the saved JSON still has an md5
                // value.
                if (!TextUtils.isEmpty(md5)) {
                    apkDownLoadEntity.md5 = md5;
                } else {
                    apkDownLoadEntity.md5 = "";
                }
                apkDownLoadEntity.path = path;
                // The entity is saved before install or popup, so the file is recorded even if
                // installApk then throws.
                YmtPluginPrefrences.getInstance().saveDownLoadApk(JsonHelper.toJson3(apkDownLoadEntity));
                // When is_install is false nothing is installed here; getDownLoadPop requests the
                // popup from the server instead.
                if (!is_install) {
                    getDownLoadPop(path, md5, source);
                } else {
                    ApkUtils.installApk(BaseYMTApp.getAppContext(), path);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtApkDownLoadManager");
            e.printStackTrace();
        }
    }

    /**
     * get download pop
     *
     * @param path
     * @param md5
     */
    @EventInfo(value = "{'eventID':'zhuayu_download','eventName':'抓鱼卡片','function':'get_download_pop:下载弹框','position':'','source':'下载来源','relatedID':'','selectType':'','page':'后台','owner':'zhangsan'}")
    public void getDownLoadPop(final String path, final String md5, final String source) {
        // Returns early while a previous request has not completed, so repeated successes send
        // only one popup request.
        if (show_download_poup)
            return;
        show_download_poup = true;
        StatServiceUtil.trackEventWithParams("zhuayu_download", "function", "get_download_pop", "source", source);
        API.fetchWithCallback(new UserInfoApi.getDownLoadPopupRequest(path, md5, source), new APICallback<UserInfoApi.getDownLoadPopupResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getDownLoadPopupResponse response) {
                // Only completedResponse clears the flag; the response body itself is not used.
                show_download_poup = false;
            }
        }, "");
    }

    /**
     * 判断应用是否已经安装
     *
     * @param applicationPackageName 安装应用的包名
     */
    public boolean hasInstallApp(String applicationPackageName) {

        // Fetches all installed packages with flags 0, copies their names and checks membership,
        // so the cost grows with the number of installed apps; a null package list gives false.
        PackageManager packageManager = BaseYMTApp.getInstance().getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(applicationPackageName);
    }
}
