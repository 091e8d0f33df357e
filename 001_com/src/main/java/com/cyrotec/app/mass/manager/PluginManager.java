/*
 * Manages plugin APKs kept in a local directory and keeps both them and the host app up to date.
 * setPluginDir seeds that directory from the bundled assets when it is empty, unreadable or older
 * than the assets' site.json version, then loads every apk in it through DLPluginManager. The
 * site.json in the directory supplies the plugin set version and a map from plugin names to launch
 * paths. checkUpdate sends the host version code, the plugin version and each loaded apk's MD5 to
 * the update API. It then either downloads a new host apk and offers to install it, or downloads a
 * full or delta plugin archive, checks its MD5, unpacks it and swaps it in for the plugin
 * directory. init must run before the other calls, because context and dlPluginManager are set
 * only there.
 */
package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.dynamicload.core.DLIntent;
import com.cyrotec.app.dynamicload.core.DLPluginManager;
import com.cyrotec.app.dynamicload.core.DLPluginPackage;
import com.cyrotec.app.dynamicload.utils.LOG;
import com.cyrotec.app.dynamicload.utils.MD5Utils;
import com.cyrotec.app.util.StreamUtils;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.AppConstants;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.SplashActivity;
import com.cyrotec.app.mass.api.UpdateAPI;
import com.cyrotec.app.mass.apiEntity.ApkInfo;
import com.cyrotec.app.mass.apiEntity.FragmentTabEntity;
import com.cyrotec.app.mass.apiEntity.MainTabEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.HoldedFragment;
import com.cyrotec.app.mass.pluginConnector.HostSupportManager;
import com.cyrotec.app.mass.pluginConnector.interfaces.IHostSupport;
import com.cyrotec.app.mass.util.ApkUtils;
import com.cyrotec.app.mass.util.DeltaUpdateUtil;
import com.cyrotec.app.mass.util.ZipUtil;
import com.cyrotec.app.mass.util.ZpathMD5Util;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PluginManager {
    /**
     * Lazily created singleton, built on first use by getInstance.
     */
    public static PluginManager instance;
    private static final String SITE_JSON_FILE_NAME = "site.json";
    private static final String PACKAGES_KEY = "packages";
    private static final String VERSION_KEY = "version";
    private static final String PLUGIN_DIR_NAME = "plugin";
    private static final String PLUGIN_SITE_JSON_PATH = PLUGIN_DIR_NAME + "/" + SITE_JSON_FILE_NAME;
    /**
     * Static and shared by every caller; set by setPluginDir, and most loading and update paths
     * dereference it.
     */
    static File pluginDir;
    Context context;
    private DLPluginManager dlPluginManager;
    /**
     * Cached parsed site.json; readSiteJson replaces it each time plugins are loaded, so it
     * follows the directory's current contents.
     */
    private JSONObject siteJson;
    /**
     * The "packages" object from site.json; stays null until a site.json has been read, and
     * launchPlugin reports false while it is null.
     */
    private JSONObject packagesJson;
    /**
     * Download target for the plugin archive; updatePlugins deletes any file left here before a
     * new download.
     */
    private final String pluginUpdatePath = AppConstants.ROOT_PATH + "pluginUpdate";
    boolean updateStarted;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that first builds
     * the instance; toasts, dialogs and the splash retry are all posted through it.
     */
    Handler handler = new Handler();
    /**
     * Makes checkUpdate run at most once per instance.
     */
    private boolean updateChecked;
    /**
     * The file name is the MD5 of a fixed URL plus ".apk", so the cached host apk keeps the same
     * path across runs and updateHost can reuse a recent download.
     */
    final File hostApkFile = new File(BaseAppConstants.DOWNLOAD_PATH, ZpathMD5Util.getMD5("http://s2.app.example/vendor_stable.apk".getBytes()) + ".apk");
    boolean downloadComplete;
    /**
     * Last successful update response; showUpdateDialog reads its release note and force flag, so
     * it must be set before the dialog is shown.
     */
    UpdateAPI.UpdateResponse updateResponse;
    // Progress toasts are only shown for package types other than 2
    boolean toastEnabled;

    private PluginManager() {
        // The package type is read once here, so later changes do not turn toasts on or off.
        toastEnabled = YMTApp.getApiManager().getPackageType() != 2;
    }

    /**
     * Must be called before any method that touches dlPluginManager or context; returns this so
     * setup calls can be chained.
     */
    public PluginManager init(Context context) {
        this.context = context;
        dlPluginManager = DLPluginManager.getInstance(context);
        return this;
    }

    public static PluginManager getInstance() {
        if (instance == null) instance = new PluginManager();
        return instance;
    }

    /**
     * Any Context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK and is swapped for the
     * context stored by init. The intent must really be a DLIntent, or the cast throws
     * ClassCastException. Returns false whenever startPluginActivity reports a non-zero result.
     */
    public boolean launchIntent(Context context, Intent intent) {
        if (context == null) {
            throw new RuntimeException("context is not be null");
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (dlPluginManager.startPluginActivity(this.context, (DLIntent) intent) != 0) {
                return false;
            }
        } else {
            if (dlPluginManager.startPluginActivity(context, (DLIntent) intent) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lazily reads site.json from the plugin directory; a missing file or any other exception
     * yields 0, and a file without a version key also gives 0 through optInt.
     */
    public int getVersion() {
        try {
            if (siteJson == null) siteJson = readSiteJson(pluginDir);
            return siteJson.optInt(VERSION_KEY);
        } catch (Exception ignore) {
            return 0;
        }
    }

    public boolean launchDlIntent(DLIntent intent) {
        return launchIntent(context, intent);
    }

    /**
     * The launch path comes from packages in site.json; an unknown name gives an empty path rather
     * than null because optString is used.
     */
    public boolean launchPlugin(String pluginPackageName) {
        return packagesJson != null && launchDlIntent(new DLIntent(getPackagePath(pluginPackageName)));
    }

    public boolean launchPluginInContext(Context context, String pluginPackageName) {
        if (packagesJson != null) {
            String packagePath = getPackagePath(pluginPackageName);
            LOG.d(packagePath);
            return launchIntent(context, new DLIntent(packagePath));
        } else {
            return false;
        }
    }

    /**
     * Requires packagesJson to be loaded, otherwise this throws NullPointerException; the launch
     * methods check it first.
     */
    public String getPackagePath(String pluginPackageName) {
        return packagesJson.optString(pluginPackageName);
    }

    public PluginManager setDisplayMetrics(int densityDpi, int densityDpi1, int heightPixels, int widthPixels) {
        dlPluginManager.setDisplayMetrics(densityDpi, densityDpi1, heightPixels, widthPixels);
        return this;
    }

    public PluginManager setHostSupport(IHostSupport hostSupport) {
        HostSupportManager.setHostSupport(hostSupport);
        return this;
    }

    /**
     * Clearing the loaded packages first means a second call starts from an empty set. The
     * directory is then prepared on a new lowest-priority thread, so this returns before the
     * plugins are loaded and callers cannot assume they are ready yet.
     */
    public PluginManager setPluginDir(File dir) {
        if (pluginDir != null) getPlugins().clear();
        LOG.d("plugin dir: " + dir + " : " + dir.canWrite());
        pluginDir = dir;
        new Thread() {
            @Override
            public synchronized void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
                prepareLocalPlugins(pluginDir);
            }
        }.start();
        return this;
    }

    public boolean isDownloadComplete() {
        return downloadComplete;
    }

    /**
     * The request is sent once; updateChecked is set before the fetch, so a failed request is not
     * retried through this method. A status error hands over to the app version check. A non-empty
     * host URL takes priority over plugin updates, which then only follow if the user declines a
     * non-forced host update.
     */
    public void checkUpdate() {
        if (updateChecked) return;
        updateChecked = true;
        showToast("检查更新。。。");
        API.fetch(buildUpdateRequest(), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                UpdateAPI.UpdateResponse r = (UpdateAPI.UpdateResponse) response;
                if (response.isStatusError()) {
                    checkAppUpdate();
                } else {
                    updateResponse = r;
                    if (!TextUtils.isEmpty(r.getHost_url())) {
                        if (toastEnabled) showToast("主程序更新。。。");
                        updateHost(r);
                    } else {
                        if (toastEnabled) showToast("插件更新。。。");
                        updatePlugins(r);
                    }
                }
            }
        });
    }

    public void checkAppUpdate() {
        UpdateVersionManager.getInstance().checkVersion();
    }

    /**
     * Stops when neither a patch URL nor a full URL is given. Off the main thread it waits 3
     * seconds first; the thread check compares thread names. A non-empty patch URL marks the
     * response as delta and picks the patch download, else the full archive is fetched. The unpack
     * target is the plugin directory path with "_temp" appended, e.g. ".../plugin" gives
     * ".../plugin_temp".
     */
    private void updatePlugins(final UpdateAPI.UpdateResponse r) {
        if (TextUtils.isEmpty(r.getPlugin_patch_url()) && TextUtils.isEmpty(r.getPlugin_url())) return;
        if (!Thread.currentThread().getName().equals(Looper.getMainLooper().getThread().getName()))
            SystemClock.sleep(3000);
        r.setIs_delta(!TextUtils.isEmpty(r.getPlugin_patch_url()));
        File pluginZip = new File(pluginUpdatePath);
        if (pluginZip.exists()) {
            pluginZip.delete();
        }
        File pluginUpdateFile = new File(pluginDir.getAbsolutePath() + "_temp");
        downloadPlugins(r.isDelta() ? r.getPlugin_patch_url() : r.getPlugin_url(), r, pluginZip, pluginUpdateFile);
    }

    /**
     * A cached apk is reused only if it was modified within the last 86,400,000 ms (24 h) and its
     * archive info shows the same package name with a higher version code than the installed app.
     * If any check fails, or reading the archive throws, it falls through to a fresh download.
     */
    private void updateHost(final UpdateAPI.UpdateResponse r) {
        updateResponse = r;
        updateStarted = true;
        if (hostApkFile.exists() && System.currentTimeMillis() - hostApkFile.lastModified() <= 24 * 60 * 60 * 1000) {
            showToast("已有更新不需要下载。。。");
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo p = manager.getPackageArchiveInfo(hostApkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (context.getPackageName().equals(p.packageName) && p.versionCode > info.versionCode) {
                    showUpdateDialog();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showToast("下载更新。。。");
        LOG.d("update host: " + hostApkFile);

        // Only completion is handled; a failed download leaves updateStarted true and shows
        // nothing.
        YMTDownloadManager.getInstance().download(r.getHost_url(), hostApkFile, new YMTDownloadManager.OnDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onReceiving(int oldProgress, int newProgress) {
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onComplete() {
                // Set on the download thread; the dialog itself is posted to the handler so it is
                // built on that handler's thread.
                downloadComplete = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("下载完成。。。");
                        showUpdateDialog();
                    }
                });
            }
        });
    }

    public boolean isUpdating() {
        return updateStarted;
    }

    public File getHostApkFile() {
        return hostApkFile;
    }

    /**
     * Does nothing when there is no usable foreground activity, except that getTopActivity
     * reschedules this call while the splash screen is showing. The confirm button installs the
     * cached host apk. Only a non-forced update gets a cancel button, which goes on to the plugin
     * update, and only a non-forced dialog can be dismissed with back.
     */
    public void showUpdateDialog() {
        Activity activity = getTopActivity();
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle("有新版本需要更新, 是否更新？")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ApkUtils.installApk(context, hostApkFile.getAbsolutePath());
                        }
                    });
            if (!updateResponse.isForceHost())
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updatePlugins(updateResponse);
                    }
                });
            builder.setMessage(updateResponse.getHost_release_note())
                    .setCancelable(!updateResponse.isForceHost())
                    .create()
                    .show();
        }
    }

    @Nullable
    private Activity getTopActivity() {
        Activity activity = YMTApp.getApp().getCurrentActivity();
        // Returns null for a missing activity, one whose window is not active, or, on API levels
        // above 16, one already destroyed.
        if (activity == null || !activity.getWindow().isActive() || Build.VERSION.SDK_INT > 16 && activity.isDestroyed()) {
            return null;
        }
        if (activity instanceof SplashActivity) {
            // Retry once the splash screen is gone
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUpdateDialog();
                }
            }, 1000);

            return null;
        }
        return activity;
    }

    /**
     * An empty URL does nothing. On completion the archive is moved into the plugin directory
     * under the same name; if that rename fails, the original file is passed on so applyUpdate
     * still finds it.
     */
    private void downloadPlugins(final String url, final UpdateAPI.UpdateResponse r, final File pluginZip, final File oldPlugins) {
        showToast("下载更新。。。");
        LOG.d("plugins update url: " + url);

        if (!TextUtils.isEmpty(url)) {
            YMTDownloadManager.getInstance().download(url, pluginZip, new YMTDownloadManager.OnDownloadListener() {
                @Override
                public void onStart() {
                    showToast("开始下载。。。");
                }

                @Override
                public void onReceiving(int oldProgress, int newProgress) {
                }

                @Override
                public void onFail() {
                    showToast("下载失败。。。");
                }

                @Override
                public void onComplete() {
                    showToast("下载完成。。。");
                    File obj = new File(pluginDir, pluginZip.getName());
                    boolean result = pluginZip.renameTo(obj);
                    applyUpdate(url, r, oldPlugins, result ? obj : pluginZip);
                }
            });
        }
    }

    /**
     * Messages are posted rather than shown directly, so this can be called from download and
     * worker threads.
     */
    public void showToast(final String message) {
        if (toastEnabled) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(message);
                }
            });
        }
    }

    /**
     * Delta mode is decided by comparing the URL with the patch URL, not by the response's delta
     * flag. A null MD5 stops the update. A patch with a wrong MD5 falls back to the full archive,
     * reusing the same zip path, while a full archive with a wrong MD5 stops. Both modes unpack
     * into oldPlugins and then replace the plugin directory with the result.
     */
    final void applyUpdate(final String url, final UpdateAPI.UpdateResponse r, File oldPlugins, File pluginZip) {
        boolean isDelta = url.equals(r.getPlugin_patch_url());
        LOG.d(pluginZip.getAbsolutePath());
        String zipMd5 = MD5Utils.getFileMD5(pluginZip);
        if (zipMd5 == null) {
            LOG.d("plugin zip md5 cannot be computed, so break");
            return;
        } else {
            if (isDelta && !zipMd5.equals(r.getPlugin_patch_md5())) {
                LOG.d("download patch md5 is " + zipMd5 + "is not equals net md5, so download all plugins");
                downloadPlugins(r.getPlugin_url(), r, pluginZip, oldPlugins);
                return;
            } else if (!isDelta && !zipMd5.equals(r.getPlugin_md5())) {
                LOG.d("download all plugin zip md5 is " + zipMd5 + " is not equals net md5, so break");
                return;
            }
        }
        showToast("解压。。。");
        LOG.d("update plugin ");
        File newFile = null;
        if (isDelta) {
            LOG.d("patch file");
            try {
                // A failing patch clears the delta flag and downloads the full archive to
                // "all_plugin.zip" beside the patch. The unpack target gets a trailing underscore,
                // so the half-patched temp directory is not reused.
                DeltaUpdateUtil.applyPatchToDirectory(pluginDir.getAbsolutePath(), oldPlugins.getAbsolutePath(), pluginZip.getAbsolutePath());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                LOG.d("patch has error, download all");
                r.setIs_delta(false);
                downloadPlugins(r.getPlugin_url(), r, new File(pluginZip.getParentFile(), "all_plugin.zip"), new File(oldPlugins.getAbsolutePath() + "_"));
                return;
            }
            // If the patched directory holds a single entry, that entry is used as the new plugin
            // root.
            newFile = oldPlugins.listFiles().length == 1 ? oldPlugins.listFiles()[0] : oldPlugins;
        } else {
            LOG.d("unZip file");
            try {
                ZipUtil.unzip(pluginZip.getAbsolutePath(), oldPlugins.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                showToast("更新失败");
                return;
            }
            // Prefers a "plugin" folder inside the unpacked archive, matching the assets layout,
            // and otherwise takes the unpack directory itself.
            File newFilePlgin = new File(oldPlugins, PLUGIN_DIR_NAME);
            newFile = newFilePlgin.exists() ? newFilePlgin : oldPlugins;
        }
        // File.delete removes only files and empty directories, so subdirectories of the old
        // plugin directory may survive; the downloaded zip, moved here earlier, is deleted with
        // the rest.
        for (File file : pluginDir.listFiles()) {
            file.delete();
        }
        pluginDir.delete();
        LOG.d("newFile: " + newFile.getAbsolutePath());
        File[] newFiles = newFile.listFiles();
        // One more level of single-directory wrapping is stripped, e.g. temp/plugin/x/ holding
        // only x makes x the new root.
        if (newFiles != null && newFiles.length == 1 && newFiles[0].isDirectory()) {
            newFile = newFiles[0];
        }
        boolean result = newFile.renameTo(pluginDir);
        LOG.d(result ? "succeed" : "failed");
        if (!result) {
            // When the swap fails, the plugin directory is rebuilt from the bundled assets so some
            // plugin set is still present.
            resetPlugins(pluginDir);
        }
        showToast("更新" + (result ? "成功" : "失败"));
        LOG.d("remove all temp file");
        String pluginDirName = pluginDir.getName();
        // Removes leftovers such as the temp directory beside the plugin directory; every sibling
        // not named like the plugin directory is removed, and non-empty directories stay because
        // delete fails on them.
        for (File file : pluginDir.getParentFile().listFiles()) {
            if (!file.getName().equals(pluginDirName)) file.delete();
        }
        // If the result still has exactly one entry, its children are moved up a level so the apks
        // and site.json sit directly in the plugin directory.
        if (pluginDir.listFiles().length == 1) {
            for (File file : pluginDir.listFiles()[0].listFiles()) {
                file.renameTo(new File(pluginDir, file.getName()));
            }
        }
        if (result) loadPlugins(pluginDir);
    }

    /**
     * Falls back to the bundled assets' site.json when the directory has none. Any exception, such
     * as a missing asset, makes this return null instead of a request. Each loaded plugin is
     * reported as its package name plus the MD5 of its apk.
     */
    public UpdateAPI.UpdateRequest buildUpdateRequest() {
        UpdateAPI.UpdateRequest request = null;
        try {
            if (siteJson == null) getSiteJson();
            if (siteJson == null)
                siteJson = StreamUtils.readJson(context.getAssets().open(PLUGIN_SITE_JSON_PATH));
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            int hostCurrentVersion = info.versionCode;
            int pluginsCurrentVersion = siteJson.optInt(VERSION_KEY);
            List<ApkInfo> list = new ArrayList<>();
            for (Map.Entry<String, DLPluginPackage> entry : dlPluginManager.getPackages().entrySet()) {
                DLPluginPackage pluginPackage = entry.getValue();
                list.add(new ApkInfo(pluginPackage.getPackageName(), MD5Utils.getFileMD5(pluginPackage.getApkFile())));
            }
            request = new UpdateAPI.UpdateRequest(hostCurrentVersion, pluginsCurrentVersion, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Apks are taken from the static pluginDir, but site.json is read from the parameter; every
     * caller passes the same directory. A missing site.json is only logged, leaving siteJson and
     * packagesJson as they were.
     */
    private void loadPlugins(File pluginDir) {
        try {
            for (File f : PluginManager.pluginDir.listFiles()) {
                if (f.getName().endsWith("apk")) {
                    // Any file whose name ends in "apk" is loaded, not only names with a ".apk"
                    // extension.
                    dlPluginManager.reloadApk(f.getAbsolutePath());
                }
            }
            readSiteJson(pluginDir);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.d("plugin has mutilated, copy assets plugin to " + PluginManager.pluginDir);
        }
    }

    /**
     * Returns the cached JSON as text, or null when no site.json could be read.
     */
    public String getSiteJson() {
        try {
            if (siteJson == null) siteJson = readSiteJson(pluginDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return siteJson != null ? siteJson.toString() : null;
    }

    /**
     * Throws FileNotFoundException when the directory has no site.json; as a side effect it
     * refreshes both siteJson and packagesJson.
     */
    private JSONObject readSiteJson(File pluginDir) throws FileNotFoundException {
        siteJson = StreamUtils.readJson(new FileInputStream(new File(pluginDir, SITE_JSON_FILE_NAME)));
        packagesJson = siteJson != null ? siteJson.optJSONObject(PACKAGES_KEY) : null;
        LOG.d(siteJson != null ? siteJson.toString() : "mSite is null");
        return siteJson;
    }

    /**
     * The assets' version is compared with the directory's; when the directory version is lower,
     * for example assets 5 and directory 3, the directory is rebuilt from assets, otherwise it is
     * loaded as is. A null directory site.json counts as -1 so assets win, and a read error also
     * falls back to the assets.
     */
    private void prepareLocalPlugins(File pluginDir) {
        if (pluginDir.listFiles() == null || pluginDir.listFiles().length == 0) {
            resetPlugins(pluginDir);
        } else {
            try {
                JSONObject localSiteJson = StreamUtils.readJson(this.context.getAssets().open(PLUGIN_SITE_JSON_PATH));
                int localVersion = localSiteJson != null ? localSiteJson.optInt(VERSION_KEY) : 0;
                JSONObject netSiteJson = readSiteJson(pluginDir);
                int netVersion = netSiteJson != null ? netSiteJson.optInt(VERSION_KEY) : -1;
                if (localVersion > netVersion) {
                    LOG.d("assets version more than file, start copy assets to " + PluginManager.pluginDir);
                    resetPlugins(pluginDir);
                } else {
                    loadPlugins(pluginDir);
                }
            } catch (IOException e) {
                e.printStackTrace();
                resetPlugins(pluginDir);
            }
        }
    }

    /**
     * Copies the bundled plugins over the directory, loads them and logs how long both steps took.
     */
    private void resetPlugins(File pluginDir) {
        long t = System.currentTimeMillis();
        copyAssetPlugins();
        loadPlugins(pluginDir);
        LOG.d("make plugin use time: " + (System.currentTimeMillis() - t) + "ms");
    }

    /**
     * Clears the directory's current entries, then copies each entry listed under the "plugin"
     * asset folder in 1 KB chunks. Any exception stops the remaining copies and is only printed,
     * so the directory can be left partly filled.
     */
    private void copyAssetPlugins() {
        try {
            if (pluginDir.listFiles() != null) for (File file : pluginDir.listFiles()) {
                file.delete();
            }
            pluginDir.mkdirs();
            AssetManager assets = context.getAssets();
            String[] pluginNames = assets.list(PLUGIN_DIR_NAME);

            for (String name : pluginNames) {
                InputStream inputStream = assets.open(PLUGIN_DIR_NAME + "/" + name);
                try {
                    OutputStream os = new FileOutputStream(new File(pluginDir, name));
                    try {
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = inputStream.read(buffer)) != -1) {
                            os.write(buffer, 0, length);
                        }
                    } finally {
                        os.close();
                    }
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each loaded plugin can list fragment classes in its "fragments" meta-data as comma-separated
     * names. Each one is created with its plugin's class loader, and classes that fail to load or
     * cast are skipped.
     */
    public List<HoldedFragment> getFragments() {
        List<HoldedFragment> fragments = new ArrayList<>();
        for (Map.Entry<String, DLPluginPackage> entry : dlPluginManager.getPackages().entrySet()) {
            DLPluginPackage dlPackage = entry.getValue();
            Bundle bundle = dlPackage.getPackageInfo().applicationInfo.metaData;
            if (bundle != null) {
                String fs = bundle.getString("fragments");
                if (!TextUtils.isEmpty(fs)) for (String className : fs.split(",")) {
                    try {
                        fragments.add((HoldedFragment) Class.forName(className, true, dlPackage.getClassLoader()).newInstance());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return fragments;
    }

    /**
     * Works like getFragments, but first loads the apks from the plugin directory when no package
     * is loaded yet, and pairs each fragment with its plugin title.
     */
    public List<FragmentTabEntity> getFragmentTabs() {
        List<FragmentTabEntity> fragments = new ArrayList<>();
        HashMap<String, DLPluginPackage> map = dlPluginManager.getPackages();
        if (map.size() == 0) {
            for (File f : pluginDir.listFiles()) {
                if (f.getName().endsWith("apk")) {
                    dlPluginManager.loadApk(f.getAbsolutePath());
                }
            }
            map = dlPluginManager.getPackages();
        }
        for (Map.Entry<String, DLPluginPackage> entry : map.entrySet()) {
            DLPluginPackage dlPackage = entry.getValue();
            Bundle bundle = dlPackage.getPackageInfo().applicationInfo.metaData;
            if (bundle != null) {
                String fs = bundle.getString("fragments");
                if (!TextUtils.isEmpty(fs)) {
                    for (String className : fs.split(",")) {
                        try {
                            HoldedFragment fragment = (HoldedFragment) Class.forName(className, true, dlPackage.getClassLoader()).newInstance();
                            fragments.add(new FragmentTabEntity(fragment.getPluginTitle(), fragment));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return fragments;
    }

    /**
     * Uses the class loader of the package named by the tab; class lookup and creation errors are
     * passed to the caller.
     */
    public HoldedFragment loadFragment(MainTabEntity tabEntity) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        DexClassLoader classLoader = dlPluginManager.getPackage(tabEntity.getPackage_name()).getClassLoader();
        return (HoldedFragment) Class.forName(tabEntity.getClass_name(), true, classLoader).newInstance();
    }

    /**
     * The first loaded package whose name prefixes the class name builds the intent. Map iteration
     * order decides which one when several packages share a prefix.
     */
    public Intent resolveIntent(String clazz) {
        Intent intent = null;
        HashMap<String, DLPluginPackage> map = getPlugins();
        for (Map.Entry<String, DLPluginPackage> entry : map.entrySet()) {
            if (clazz.startsWith(entry.getKey())) {
                intent = dlPluginManager.createPluginIntent(entry.getKey(), entry.getValue(), clazz);
                break;
            }
        }
        if (intent == null) {
            // Drop the plugin whose package prefixes the class name, reload the plugins and retry
            String subClazz = clazz.substring(0, clazz.lastIndexOf("."));
            if (map.containsKey(subClazz)) {
                map.remove(subClazz);
                loadPlugins(pluginDir);
                return resolveIntent(clazz);
            }
            while (true) {
                int lastIndex = subClazz.lastIndexOf(".");
                if (lastIndex < 0) {
                    break;
                } else {
                    subClazz = subClazz.substring(0, lastIndex);
                    if (map.containsKey(subClazz)) {
                        map.remove(subClazz);
                        loadPlugins(pluginDir);
                        return resolveIntent(clazz);
                    }
                }
            }
        }
        return intent;
    }

    /**
     * Returns the map held by dlPluginManager, so removals made here, as in resolveIntent, act on
     * it directly.
     */
    public HashMap<String, DLPluginPackage> getPlugins() {
        return dlPluginManager.getPackages();
    }

    /**
     * Sends the plugin set version from site.json as a string, with "0" when it cannot be read.
     */
    public Map<? extends String,? extends String> getVersionParams() {
        Map<String,String> map = new HashMap<>();
        map.put("pluginSetVersion", "" + getInstance().getVersion());
        return map;
    }
}
