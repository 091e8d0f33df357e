/*
 * Keeps the app's JS resource packages under the app files directory in a "resources" folder. Each
 * package lives in one of two slot folders, res_dir_0 or res_dir_1, and the MMKV store records
 * which slot is active. loadResources fills assetItems from the active slot's Manifest.json,
 * copying and unzipping the bundled asset zip when needed, then calls checkUpdate to report the
 * loaded versions to the server. Each returned AssetRes is applied asynchronously into the other
 * slot, either by patching the active zip or by downloading a full zip. Only a matching MD5 unzips
 * it and switches the active slot in the store.
 */
package com.getcapacitor.manager;

import android.text.TextUtils;

import com.getcapacitor.api.UpdateAPI;
import com.getcapacitor.apiEntity.AssetItem;
import com.getcapacitor.apiEntity.AssetRes;
import com.getcapacitor.util.AssertUtil;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.ymtinternal.utils.FileUtil;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.util.FileDiffer;
import com.cyrotec.app.mass.util.ZipUtil;
import com.cyrotec.app.mass.util.ZpathMD5Util;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 资源版本差分增量更新
 */
public class ResourceUpdateManager {

    /**
     * Log tag; also used for the update lines that record which path was taken.
     */
    private static final String TAG = "ResourceUpdateManager";
    public static final String ZIP_SUFFIX = ".zip";
    public static final String PATCH_SUFFIX = ".patch";
    public static final String RESOURCE_UPDATE_ID = "resource_update";
    public static final String RESOURCES_DIR_NAME = "resources";
    /**
     * Slot folder prefix; only indexes 0 and 1 are ever built, so packages alternate between two
     * folders.
     */
    public static final String RES_DIR_PREFIX = "res_dir_";
    /**
     * Read from a slot folder by readManifestVersion to learn the installed package version.
     */
    public static final String MANIFEST_FILE_NAME = "Manifest.json";

    private String resourcesRoot;//js资源文件根目录 存放着各个产品的资源目录

    public static final String PAGES_ASSET_KEY = "ymt-pages";
    /**
     * Names that loadResources loads at startup; currently only the pages package.
     */
    public String[] assetNames = {PAGES_ASSET_KEY};
    /**
     * Loaded package per name, filled by loadLocalResource, sent by checkUpdate and read by
     * getResSwitchPath to pick the inactive slot; updates do not change it.
     */
    public Map<String, AssetItem> assetItems = new HashMap<String, AssetItem>();

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile ResourceUpdateManager instance;

    private final MMKV store;

    ResourceUpdateManager() {
        // Maps a resource name to its active slot folder relative to that resource's directory, as
        // written by saveResPath.
        store = MMKV.mmkvWithID("resource_update", MMKV.SINGLE_PROCESS_MODE, null);
        // Needs BaseYMTApp to be initialised before the first getInstance call; the path ends with
        // a separator so names are appended directly.
        resourcesRoot = BaseYMTApp.getInstance().getFilesDir().getAbsolutePath() + File.separator + RESOURCES_DIR_NAME + File.separator;
    }

    public static ResourceUpdateManager getInstance(){
        if(instance == null){
            synchronized (ResourceUpdateManager.class){//防止多线程同时创建实例特加锁
                if(instance == null){
                    //双重检查
                    instance = new ResourceUpdateManager();
                }
            }
        }

        return instance;
    }

    public String getResourcesRoot() {
        return resourcesRoot;
    }

    public String getResDirPath(String resName){
        // With nothing stored for "ymt-pages" this gives <root>ymt-pages/res_dir_0/.
        return resourcesRoot + resName + File.separator + store.decodeString(resName, RES_DIR_PREFIX + 0) + File.separator;//默认为res_dir_0
    }

    /**
     * Returns the manifest version, or -1 if the manifest is missing, cannot be read or parsed, or
     * needs a newer app.
     */
    private int readManifestVersion(File resDir) {
        File manifest = new File(resDir, MANIFEST_FILE_NAME);
        if (manifest.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(manifest);
                AssetRes res = parseAssetRes(inputStream);
                // A package whose android_fcode is above the running app's version code is treated
                // as unusable.
                if (res != null && res.android_fcode <= BaseYMTApp.getInstance().getAppInfo().getVersionCode()) {
                    return res.version;
                }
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
        }
        return -1;
    }

    /**
     * Wipes any earlier content so a slot about to be refilled holds no stale files.
     */
    private void recreateDir(String path){
        File resDir = new File(path);
        if(resDir.exists()){
            FileUtil.deleteRecursively(resDir);
        }
        resDir.mkdirs();
    }

    /**
     * A patch URL takes precedence; a full download needs both url and md5; an entry with neither
     * is ignored.
     */
    private void handleUpdate(AssetRes res) {
        if (!TextUtils.isEmpty(res.patch_url)) {//增量更新
            LogUtil.log(TAG, "doDeltaUpdate " + res.id + " url " + res.patch_url);
            applyDeltaPatch(res);
        } else if (!TextUtils.isEmpty(res.url) && !TextUtils.isEmpty(res.md5)) {
            LogUtil.log(TAG, "doAllUpdate " + res.id + " version " + res.url);
            downloadFullPackage(res);
        }
    }

    private String buildResDirPath(String resName, int index){
        return resourcesRoot + resName + File.separator + RES_DIR_PREFIX + index + File.separator;
    }

    /**
     * Picks the slot opposite the loaded one: a loaded path containing "res_dir_0" gives slot 1,
     * any other path gives slot 0. With no loaded item or an empty path it returns the active slot
     * from the store.
     */
    private String getResSwitchPath(String resName) {
        if (assetItems.get(resName) == null || TextUtils.isEmpty(assetItems.get(resName).path)) {
            LogUtil.log(TAG, "getResSwitchPath default 0");
            return getResDirPath(resName);
        }
        if (assetItems.get(resName).path.contains(RES_DIR_PREFIX + 0)) {
            LogUtil.log(TAG, "getResSwitchPath 1");
            return buildResDirPath(resName, 1);
        }
        LogUtil.log(TAG, "getResSwitchPath 0");
        return buildResDirPath(resName, 0);
    }

    private void downloadFullPackage(AssetRes res) {
        if (TextUtils.isEmpty(res.md5)) {
            return;
        }

        // Target slot is emptied before the download starts.
        String targetDir = getResSwitchPath(res.id);
        recreateDir(targetDir);
        String zipFullName = targetDir + res.id + ZIP_SUFFIX;
        YmtDownLoad.getInstance().create(res.url, 3)
                .setmFileMd5(res.md5)
                .setAutoRetryTimes(3)
                .setPath(zipFullName)
                .setListener(new FileDownloadListener() {
                    @Override
                    public void progress(DownloadTask task, int current, int total) {

                    }

                    @Override
                    public void completed(DownloadTask task, int statusCode, int contentLength) {
                        LogUtil.log(TAG, "doAllUpdate success " + res.id + " version " + res.url);
                        try {
                            // The zip is hashed again after download; on a mismatch it stays on
                            // disk but the active slot is not switched.
                            String realMd5 = ZpathMD5Util.getFileMD5(new File(zipFullName));
                            if (res.md5.equals(realMd5)) {
                                // The zip is left inside the slot after unzipping, so a later
                                // delta update can patch it.
                                ZipUtil.unzipFile(zipFullName, targetDir);
                                // Takes effect the next time getResDirPath is called, normally on
                                // the next loadResources.
                                saveResPath(res.id, targetDir);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void paused(DownloadTask task, int current, int total) {

                    }

                    @Override
                    public void error(DownloadTask task, Throwable e, int statusCode) {
                        LogUtil.log(TAG, "doAllUpdate errr " + res.id + " version " + res.url + " error " + e.getMessage());
                    }
                }).startTask();
    }

    /**
     * Rebuilds the new zip from the active slot's zip plus a downloaded patch, then verifies and
     * switches like a full update.
     */
    private void applyDeltaPatch(AssetRes res) {
        if (TextUtils.isEmpty(res.md5)) {
            return;
        }

        String targetDir = getResSwitchPath(res.id);
        // The target slot is wiped before the base zip is checked.
        recreateDir(targetDir);

        String patchPath = targetDir + res.id + PATCH_SUFFIX;
        String newFullName = targetDir + res.id + ZIP_SUFFIX;
        String oldFullName = getResDirPath(res.id) + res.id + ZIP_SUFFIX;
        File oldFile = new File(oldFullName);
        // With no base zip to patch, falls back to a full download; downloadFullPackage recomputes
        // and wipes the same target slot.
        if (!oldFile.exists()) {
            downloadFullPackage(res);
            return;
        }

        YmtDownLoad.getInstance().create(res.patch_url, 3).setAutoRetryTimes(3).setPath(patchPath)
                .setListener(new FileDownloadListener() {
                    @Override
                    public void progress(DownloadTask task, int current, int total) {

                    }

                    @Override
                    public void completed(DownloadTask task, int statusCode, int contentLength) {
                        try {
                            LogUtil.log(TAG, "completed ok");
                            // Writes newFullName from oldFullName plus the patch; the MD5 of the
                            // result must match res.md5 before the slot is used.
                            FileDiffer.bspatch(oldFullName, newFullName, patchPath);
                            String realMd5 = ZpathMD5Util.getFileMD5(new File(newFullName));
                            if (res.md5.equals(realMd5)) {
                                ZipUtil.unzipFile(newFullName, targetDir);
                                saveResPath(res.id, targetDir);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void paused(DownloadTask task, int current, int total) {

                    }

                    @Override
                    public void error(DownloadTask task, Throwable e, int statusCode) {

                    }
                }).startTask();
    }

    /**
     * Succeeds only for a manifest version above 0, so a version of 0 or the -1 from
     * readManifestVersion counts as not loaded.
     */
    private boolean tryLoadFromDir(String resName, String resDir) {
        LogUtil.log(TAG, "loadSdDirRes start");
        File assetRes = new File(resDir);
        if (assetRes.exists()) {
            int sdVersion = readManifestVersion(assetRes);
            if (sdVersion > 0) {
                assetItems.put(resName, new AssetItem(resName, sdVersion, resDir));
                LogUtil.log(TAG, "load " + resName + " version " + sdVersion);
                return true;
            }
        }

        return false;
    }

    /**
     * Only IOException turns into null here; other exceptions from parsing reach the caller.
     */
    private AssetRes parseAssetRes(InputStream inputStream) {
        try {
            return JsonHelper.fromJson2(FileUtil.readStreamToString(inputStream), AssetRes.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Tries, in order, the active slot, then the bundled asset zip copied into that slot and
     * unzipped, then a version-0 placeholder.
     */
    private void loadLocalResource(String resName) {
        String resDir = getResDirPath(resName);
        if (tryLoadFromDir(resName, resDir)) {
            return;
        }

        try {
            LogUtil.log(TAG, "copyFileToDir start");
            // The unzip step expects the copied asset zip at <slot>/<name>.zip.
            AssertUtil.copyAsset(resName + ZIP_SUFFIX, new File(resDir));
            try {
                LogUtil.log(TAG, "unZipFiles start");
                ZipUtil.unzipFile(resDir + resName + ZIP_SUFFIX, resDir);
                if (tryLoadFromDir(resName, resDir)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //的确没有加载到任何包 直接启用asset
        assetItems.put(resName, new AssetItem(resName, 0, resDir));
    }

    /**
     * For <root>ymt-pages/res_dir_1/ this stores "res_dir_1" plus the trailing separator under
     * "ymt-pages".
     */
    private void saveResPath(String resName, String resPath) {
        store.putString(resName, resPath.replace(resourcesRoot + resName + File.separator, ""));
    }

    /**
     * Does nothing until something has been loaded; the response is handled in a callback and each
     * asset is passed to handleUpdate.
     */
    public void checkUpdate() {
        if (assetItems.size() == 0) {
            return;
        }

        API.fetchWithCallback(new UpdateAPI.ResourceUpdateRequest(assetItems.values()), new APICallback<UpdateAPI.ResourceUpdateResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UpdateAPI.ResourceUpdateResponse response) {
                if (response != null && !response.isStatusError()) {
                    if (!ListUtil.isEmpty(response.assets)) {
                        for (AssetRes res : response.assets) {
                            handleUpdate(res);
                        }
                    }
                }
            }
        }, "");
    }

    /**
     * Loading must come first because checkUpdate sends assetItems and the update paths read it to
     * choose a slot.
     */
    public void loadResources() {
        LogUtil.log(TAG, "loadResources start");

        for (String item : assetNames) {
            loadLocalResource(item);
        }

        //上面都是从本地加载资源，直接拿上面加载的资源对比拉取线上资源即可
        LogUtil.log(TAG, "checkUpdate start");
        checkUpdate();
    }
}
