/*
 * Saves form text per screen so that it can be recovered. A scope is the activity's simple class
 * name, or for a fragment the activity name joined with "$" to the chain of parent fragment names.
 * cache both writes to disk and pushes a "form-cache" log entry through UpLogManager, while the
 * OnDiskOnly and UploadOnly variants do one of the two. Disk entries live under CACHE_DIR in a
 * file named by the MD5 of scope_key. restore reads that file and returns an empty string when it
 * is missing or unreadable. Disk writes and deletes are skipped when external storage is not
 * mounted.
 */
package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.cyrotec.app.apm.UploadExceptionUtils;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.zpath.MD5;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 表单缓存，如果程序崩溃或者意外退出，可以从打印的Log中复原
 */
public class FormCacheManager {
    /**
     * An absolute path on external storage; all cache files sit directly in this folder.
     */
    private static final String CACHE_DIR = "/sdcard/ymt360/data/form-cache";

    /**
     * Serialization or push failures are logged and reported, never thrown to the caller.
     */
    private static void uploadFormLog(FormCache data) {
        try {
            Gson gson = new Gson();
            LogEntity logEntity = new LogEntity("form-cache", gson.toJson(data));
            UpLogManager.getInstance().pushLog(logEntity);
        } catch (Throwable ex) {
            LocalLog.log(ex, "com/ymt360/app/plugin/common/manager/FormCacheManager");
            UploadExceptionUtils.getInstance().reportException(ex);
        }
    }

    /**
     * Deletes the file at the given path if it exists; the return value of delete is ignored.
     */
    private static void deleteCacheFile(String scope) {
        if (!FileStorageUtil.isExternalStorageMounted()) {
            return;
        }
        try {
            File file = new File(scope);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ex) {
            LocalLog.log(ex, "com/ymt360/app/plugin/common/manager/FormCacheManager");
            ex.printStackTrace();
        }
    }

    /**
     * 获取缓存的文件名称
     */
    private static String cacheFileName(String scope, String key) {
        // For example scope "LoginActivity" and key "phone" hash "LoginActivity_phone", so the
        // same pair always maps to the same file.
        return MD5.encode((scope + "_" + key).getBytes());
    }

    /**
     * 保存表单
     */
    public static void cache(Activity activity, String key, String value) {
        // The log entry is pushed before the disk write, so it is sent even if the write is
        // skipped.
        String scope = activityScope(activity);
        uploadFormLog(new FormCache(scope, value, key));
        writeDiskCache(scope, key, value);
    }

    /**
     * 只保存在磁盘数据
     */
    public static void cacheOnDiskOnly(Activity activity, String key, String value) {
        String scope = activityScope(activity);
        // Computes the scope a second time; the result equals the local scope.
        writeDiskCache(activityScope(activity), key, value);
    }

    /**
     * 只在统计中存储
     */
    static public void cacheUploadOnly(Activity activity, String key, String value) {
        String scope = activityScope(activity);
        uploadFormLog(new FormCache(scope, value, key));
    }

    //Activity保存范围,通过范围切换缓存
    private static String activityScope(Activity activity) {

        // A null activity falls back to the current activity; if that is also null the scope is
        // "", and all such calls share one set of files.
        if (activity == null) {
            activity = BaseYMTApp.getInstance().getCurrentActivity();
        }
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    private static String fragmentScope(Fragment fragment) {
        Activity activity = null;
        if (fragment.getActivity() == null) {
            activity = BaseYMTApp.getInstance().getCurrentActivity();
        } else {
            activity = fragment.getActivity();
        }
        // For example Child nested in Parent inside HostActivity yields
        // "HostActivity$Parent$Child".
        String scope = activity == null ? "" : activity.getClass().getSimpleName();
        String fragmentScope = buildFragmentScope("", fragment);
        scope = scope + "$" + fragmentScope;
        return scope;
    }

    /**
     * 计算Fragment的缓存名称
     */
    private static String buildFragmentScope(String scope, Fragment fragment) {
        if (fragment == null) {
            return scope;
        }
        // Recursion climbs to the top-level fragment first, so names read from outermost to
        // innermost; a top fragment with an empty prefix gets no leading "$".
        if (fragment.getParentFragment() == null) {
            if (TextUtils.isEmpty(scope)) {
                return scope + fragment.getClass().getSimpleName();
            }
            return scope + "$" + fragment.getClass().getSimpleName();
        } else {
            String parentScope = buildFragmentScope(scope, fragment.getParentFragment());
            return parentScope + "$" + fragment.getClass().getSimpleName();
        }
    }

    private static String readDiskCache(String scope, String key) {
        File cacheFile = new File(CACHE_DIR + File.separator + cacheFileName(scope, key));
        // A missing file and a read error both return "", so callers cannot tell these cases apart
        // from a stored empty value.
        if (cacheFile.exists() == false) {
            return "";
        } else {
            try {
                // Decodes with the platform default charset, while writeFile encodes as UTF-8.
                return new String(FileStorageUtil.readFileToBytes(cacheFile));
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/FormCacheManager");
                e.printStackTrace();
                return "";
            }
        }
    }

    private static void writeFile(String content, File file) {
        if (!FileStorageUtil.isExternalStorageMounted()) {
            return;
        }
        try {
            // Only the encoding exception is caught here; other failures depend on
            // FileStorageUtil.writeBytes.
            FileStorageUtil.writeBytes(file, content.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/FormCacheManager");
            e.printStackTrace();
        }
    }

    private static void writeDiskCache(String scope, String key, String content) {
        File cacheFile = new File(CACHE_DIR + File.separator + cacheFileName(scope, key));
        // Creates the cache folder when needed; mkdirs' result is not checked, so a failed create
        // shows up only at write time.
        if (cacheFile.getParentFile() == null || false == cacheFile.getParentFile().exists()) {
            File parentFile = new File(CACHE_DIR);
            parentFile.mkdirs();
        }
        writeFile(content, cacheFile);
    }

    /**
     * 删除磁盘内的数据
     */
    static public void remove(Activity activity) {
        // The scope name itself is passed to deleteCacheFile as the path to delete.
        String fileName = activityScope(activity);
        deleteCacheFile(fileName);
    }

    public static String restore(Activity activity, String key) {
        return readDiskCache(activityScope(activity), key);
    }

    public static String restore(Fragment fragment, String key) {
        return readDiskCache(fragmentScope(fragment), key);
    }

    public static void cacheOnDiskOnly(Fragment fragment, String key, String value) {
        String scope = fragmentScope(fragment);
        writeDiskCache(fragmentScope(fragment), key, value);
    }

    public static void cacheUploadOnly(Fragment fragment, String key, String value) {
        String scope = fragmentScope(fragment);
        uploadFormLog(new FormCache(scope, value, key));
    }

    public static void cache(Fragment fragment, String key, String value) {
        String scope = fragmentScope(fragment);
        uploadFormLog(new FormCache(scope, value, key));
        writeDiskCache(scope, key, value);
    }

    /**
     * Payload of the "form-cache" log entry; the SerializedName keys a, b and c are the JSON field
     * names for scope, value and key.
     */
    private static class FormCache {
        @SerializedName("c")
        public String key;
        @SerializedName("b")
        public String value;
        @SerializedName("a")
        public String scope;

        public FormCache(String scope, String value, String key) {
            this.key = key;
            this.value = value;
            this.scope = scope;
        }
    }
}
