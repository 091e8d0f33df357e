/*
 * Keeps the plugin-set description site.json for common plugins and decides when the copy under
 * dataDir/common_plugins must give way to the one bundled in the app assets. getPluginDir and
 * initPluginDir set the directory and run shouldUpdateSite, which parses both copies into the
 * shared static siteInfo. syncPluginVersion then wipes the directory and restores the asset copy
 * on a new thread when an update is due; when the set's function code has risen past the one
 * stored in PluginDataHelper, it prunes lazy plugins, notifies the listener and stores the new
 * codes. applyHotfix raises the function code in siteInfo, in site.json and in the stored values.
 */
package com.cyrotec.app.dynamicload.ymtinternal;

import android.text.TextUtils;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.HotfixInfo;
import com.cyrotec.app.dynamicload.entity.PluginSetInfo;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginDataHelper;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginLoader;
import com.cyrotec.app.dynamicload.ymtinternal.utils.FileUtil;
import com.cyrotec.app.dynamicload.ymtinternal.utils.JsonUtils;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public class CommonPluginManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CommonPluginManager instance;
    /**
     * The asset copy lives at plugin/site.json; the local copy is site.json inside pluginDir.
     */
    private static final String ASSET_PLUGIN_DIR = "plugin",
            SITE_FILE_NAME = "site.json",
            ASSET_SITE_FILE_PATH = ASSET_PLUGIN_DIR + '/' + SITE_FILE_NAME;

    /**
     * Null until initPluginDir runs; shouldUpdateSite, syncPluginVersion and copyAssetSiteToDir
     * build paths from it, so it must be set before they are used.
     */
    private static volatile String pluginDir;

    /**
     * Static and shared by all callers. It starts as an empty object with every code zero, is
     * replaced by shouldUpdateSite and is changed in place by applyHotfix.
     */
    private static PluginSetInfo siteInfo = new PluginSetInfo();

    /**
     * Streams the asset site.json into pluginDir in 100 KB chunks and overwrites any file already
     * there. Failures are logged and swallowed. Synchronized on the instance so that two copies
     * cannot interleave their writes.
     */
    private synchronized void copyAssetSiteToDir() {

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // create the destination file name
            File destFile = new File(pluginDir);
            // copy the asset file into the plugin dir
            inputStream = PluginHolder.getInstance().context.getAssets().open(ASSET_SITE_FILE_PATH);
            outputStream = new FileOutputStream(new File(destFile, SITE_FILE_NAME));
            int size = 0;
            byte[] buffer = new byte[1024 * 100];
            while ((size = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, size);
            }
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/dynamicload/ymtinternal/CommonPluginManager");
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e,"com/ymt360/app/dynamicload/ymtinternal/CommonPluginManager");
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e,"com/ymt360/app/dynamicload/ymtinternal/CommonPluginManager");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops a second thread that waited on the lock from building another instance.
     */
    public static CommonPluginManager getInstance() {
        if (instance == null) {
            synchronized (CommonPluginManager.class) {
                if (instance == null) {
                    instance = new CommonPluginManager();
                }
            }
        }

        return instance;
    }

    /**
     * Null means not yet computed; once initPluginDir stores a value here, shouldUpdateSite
     * returns it without reading either file again.
     */
    private Boolean needSiteUpdate;

    /**
     * 判断是否有plugin
     *
     * @param fileName
     * @return
     */
    private boolean isPluginLoaded(String fileName) {
        return PluginLoader.loadPlugin(fileName);
    }

    /**
     * 判断是否需要更新
     *
     * @return
     */
    public boolean shouldUpdateSite() {
            // While this field is still null, every call reads both files again and reassigns
            // siteInfo; only initPluginDir stores the answer.
            if (needSiteUpdate == null) {// 只会获取一次
                PluginSetInfo assetsInfo = new PluginSetInfo();
                InputStream interInputStream = null;
                try {
                    interInputStream = PluginHolder.getInstance().context.getAssets().open(ASSET_SITE_FILE_PATH);
                    assetsInfo = parseSiteInfo(interInputStream);
                    // A missing or unreadable local file yields an empty PluginSetInfo rather than
                    // an exception.
                    siteInfo = readSiteInfoFromDir(new File(pluginDir));
                    // The local set must accept the host fCode within minHost..maxHost. A missing
                    // local file gives maxHost 0, so any positive host fCode selects the asset
                    // copy.
                    if (siteInfo.minHost > PluginHolder.getInstance().fCode || siteInfo.maxHost < PluginHolder.getInstance().fCode) {
                        // 说明主程序版本匹配不上,更新
                        siteInfo = assetsInfo;
                        return true;
                    }
                    // Example: asset functionCode 3 with version 12 against local functionCode 3
                    // with version 11 switches to the asset copy. A local functionCode of 4, as
                    // after a hotfix raised it, keeps the local copy whatever the versions are.
                    if (assetsInfo.functionCode >= siteInfo.functionCode && assetsInfo.version != siteInfo.version) {
                        //内置功能描述版本高于外部文件 更新内置文件  相同功能的话根据version判断
                        siteInfo = assetsInfo;
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    LocalLog.log(e,"com/ymt360/app/dynamicload/ymtinternal/CommonPluginManager");
                    e.printStackTrace();
                    // If reading the asset itself failed, assetsInfo is still the empty object
                    // created above, and that becomes siteInfo.
                    siteInfo = assetsInfo;
                    return true;
                } finally {
                    if (interInputStream != null) {
                        try {
                            interInputStream.close();
                        } catch (IOException e) {
                            LocalLog.log(e,"com/ymt360/app/dynamicload/ymtinternal/CommonPluginManager");
                            e.printStackTrace();
                        }
                    }
                }
            }
            return needSiteUpdate;
    }

    /**
     * A non-empty versionName overrides the JSON functionCode with its first dot-separated number;
     * a non-numeric first part keeps the JSON value. Only an IOException from reading is handled
     * here, giving an empty object; other errors reach the caller.
     */
    @SuppressLocalLog
    private PluginSetInfo parseSiteInfo(InputStream inputStream) {
        try {
            String info = FileUtil.readStreamToString(inputStream);
            PluginSetInfo setInfo = JsonHelper.fromJson2(info, PluginSetInfo.class);
            if (!TextUtils.isEmpty(setInfo.versionName)) { //versionName是2.x.x的形式，第一个2就是fCode版本号
                String[] arr = setInfo.versionName.split("\\.");
                try {
                    setInfo.functionCode = Integer.parseInt(arr[0]);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return setInfo;
        } catch (IOException e) {
            PluginManager.getInstance().getLogger().w("readSite","readSite error");
            e.printStackTrace();
            return new PluginSetInfo();
        }
    }

    /**
     * Creates the directory with mkdir, one level only, when it is absent, then overwrites
     * site.json with pretty-printed JSON and a newline. Write errors are logged and swallowed, so
     * siteInfo in memory can differ from the file.
     */
    private void writeSiteInfo(PluginSetInfo info) {
        File dir = new File(getPluginDir());
        if (!dir.exists()) {
            dir.mkdir();
        }
        FileWriter fw = null;
        PrintWriter pw = null;
        try {
            fw = new FileWriter(getPluginDir() + File.separator + SITE_FILE_NAME);
            pw = new PrintWriter(fw);
            pw.write(JsonUtils.toPrettyJson(info));
            pw.println();
        } catch (IOException e) {
            LocalLog.log(e,"com/ymt360/app/dynamicload/ymtinternal/CommonPluginManager");
            e.printStackTrace();
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                LocalLog.log(e,"com/ymt360/app/dynamicload/ymtinternal/CommonPluginManager");
            }
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * 从外部存储读取site.json
     *
     * @return
     * @param outdatedDir
     */
    @SuppressLocalLog
    public PluginSetInfo readSiteInfoFromDir(File outdatedDir) {
        // Any failure, including a missing site.json, returns an empty PluginSetInfo, so callers
        // always get a non-null object.
        InputStream inputStream = null;
        try {
            File pluginSet = new File(outdatedDir, SITE_FILE_NAME);
            inputStream = new FileInputStream(pluginSet);
            return parseSiteInfo(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new PluginSetInfo();
    }

    /**
     * Returns the shared static object itself, so later changes by applyHotfix or shouldUpdateSite
     * show through the reference.
     */
    public PluginSetInfo getSiteInfo() {
        return siteInfo;
    }

    /**
     * Synchronized so that concurrent first callers of this method run initPluginDir only once; it
     * runs again whenever pluginDir is empty.
     */
    public synchronized String getPluginDir() {
        if (TextUtils.isEmpty(pluginDir)) {
            initPluginDir();
        }
        return pluginDir;
    }

    public void initPluginDir() {
        // pluginDir must be assigned before shouldUpdateSite runs, because that method reads the
        // local site.json from it.
        pluginDir = PluginHolder.getInstance().dataDir + File.separator + "common_plugins";
        needSiteUpdate = shouldUpdateSite();
    }

    public boolean hasPlugin(String packageName) {
        // Parts built into the host answer true without asking PluginLoader.
        if (isBuiltinPlugin(packageName)) {
            return true;
        } else {
            return isPluginLoaded(packageName);
        }
    }

    public boolean isBuiltinPlugin(String pkg) {
        // Parts built into the host count as installed, like lazy plugins whose files are in place.
        return PluginHolder.getInstance().loadedPlugins.contains(pkg) || PluginHolder.getInstance().isHostPart(pkg);
    }

    public void syncPluginVersion() {
        // When an update is due, the whole common_plugins directory, site.json included, is
        // deleted and recreated, and the asset copy is written back on another thread. site.json
        // is absent until that thread finishes.
        if (shouldUpdateSite()) { //如果更新了site.json就清空插件
            // Reads the static field directly, so initPluginDir must already have run; new File
            // with a null path throws NullPointerException.
            File pluginDir = new File(CommonPluginManager.pluginDir);
            if (pluginDir.exists()) {
                FileUtil.deleteRecursively(pluginDir);
            }
            pluginDir.mkdirs();
            YMTExecutors.getNewThreadExecutor().execute(() -> copyAssetSiteToDir());
        }
        // 功能版本升级后删除不用的插件
        int last_plugin_version = PluginDataHelper.getInstance().getInt("key_last_fcode", 0);
        PluginManager.getInstance().getLogger().i("lazy_plugin_del_log_key","last_plugin_version - " + last_plugin_version);
        PluginManager.getInstance().getLogger().i("lazy_plugin_del_log_key","plugin_version_change - last : " + last_plugin_version + " current : " + siteInfo.functionCode);
        // Runs only when the stored set fcode, 0 if never stored, is below the current one; an
        // equal or lower code leaves the plugins and the stored values alone.
        if (last_plugin_version < siteInfo.functionCode) {
            PluginManager.getInstance().getLogger().i("lazy_plugin_del_log_key","plugin_version_change - true");
            int last_plugin_main_fcode = PluginDataHelper.getInstance().getInt("last_plugin_main_fcode", 0);

            // No combined code is stored yet, so one is rebuilt from the stored set fcode and the
            // current host fCode; for example, set 2 and host 35 give 2035.
            if (last_plugin_main_fcode == 0) {
                PluginManager.getInstance().getLogger().i("lazy_plugin_del_log_key","last_plugin_main_fcode - plugin : " + last_plugin_version + " main : " + PluginHolder.getInstance().fCode);
                last_plugin_main_fcode = last_plugin_version * 1000 + PluginHolder.getInstance().fCode;
            }
            PluginManager.getInstance().getLogger().i("lazy_plugin_del_log_key","last_plugin_main_fcode" + last_plugin_main_fcode);

            // Prunes lazy plugins against the previous combined code before the new one is stored.
            LazyPluginManager.getInstance().deleteOutdatedPlugins(siteInfo, last_plugin_main_fcode);

            // The listener is optional; without one, the version change is applied silently.
            if (PluginManager.getInstance().getEventListener() != null) {
                PluginManager.getInstance().getEventListener().onPluginVersionChange(last_plugin_version, siteInfo.functionCode);
            }

            // Example: functionCode 3 with host fCode 35 stores 3 and 3035, so the next call finds
            // no rise and skips this block.
            PluginDataHelper.getInstance().putInt2("key_last_fcode", siteInfo.functionCode);
            int current_plugin_main_fcode = siteInfo.functionCode * 1000 + PluginHolder.getInstance().fCode;
            PluginManager.getInstance().getLogger().i("lazy_plugin_del_log_key", "current_plugin_main_fcode - " + current_plugin_main_fcode);
            PluginDataHelper.getInstance().putInt2("last_plugin_main_fcode", current_plugin_main_fcode);
        }
    }

    /**
     * Any read or parse failure returns an empty HotfixInfo whose fcode is 0, which applyHotfix
     * ignores unless the current functionCode is negative.
     */
    public HotfixInfo readHotfixInfo(File file) {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            String info = FileUtil.readStreamToString(is);
            return JsonHelper.fromJson2(info, HotfixInfo.class);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/dynamicload/ymtinternal/CommonPluginManager");
            e.printStackTrace();
            return new HotfixInfo();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LocalLog.log(e,"com/ymt360/app/dynamicload/ymtinternal/CommonPluginManager");
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Changes the shared siteInfo in place and rewrites site.json; a hotfix whose fcode is not
     * above the current functionCode changes nothing at all.
     */
    public void applyHotfix(HotfixInfo hotfixInfo) {
        PluginManager.getInstance().getLogger().i("updateFunctionCode","fcode:" + hotfixInfo.fcode);
        if (siteInfo != null) {
            // 只能替换小的fcode或热修复版本
            if (siteInfo.functionCode < hotfixInfo.fcode) {
                siteInfo.functionCode = hotfixInfo.fcode;
                siteInfo.hotfixVersion = hotfixInfo.version;
                // An empty version_name keeps the old versionName; parseSiteInfo derives
                // functionCode from that name's first number when it reads this file back.
                if (!TextUtils.isEmpty(hotfixInfo.version_name)) {
                    siteInfo.versionName = hotfixInfo.version_name;
                }
                writeSiteInfo(siteInfo);
                PluginManager.getInstance().getLogger().verbose("updateFunctionCode","fcode:" + siteInfo.functionCode + "hotfixVersion:" + siteInfo.hotfixVersion);
                // 更新last_plugin_version last_plugin_main_fcode
                int last_plugin_version = PluginDataHelper.getInstance().getInt("key_last_fcode", 0);
                // Example: stored fcode 3, hotfix fcode 4 and host fCode 35 store 4 and 4035, so
                // syncPluginVersion sees no rise for this fcode and prunes nothing for it.
                if (last_plugin_version < hotfixInfo.fcode){
                    PluginDataHelper.getInstance().putInt2("key_last_fcode", siteInfo.functionCode);
                    int current_plugin_main_fcode = hotfixInfo.fcode * 1000 + PluginHolder.getInstance().fCode;
                    PluginDataHelper.getInstance().putInt2("last_plugin_main_fcode", current_plugin_main_fcode);
                }
            }
        }
    }

}
