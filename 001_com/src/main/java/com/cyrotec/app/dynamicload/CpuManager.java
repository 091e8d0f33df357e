/*
 * Detects a change of the CPU ABI between runs by comparing the value saved in the plugin data
 * store with the one the app info provider reports now, and on a change wipes WebView's stored
 * preferences and its GPU cache directory. The singleton keeps no state of its own: the last ABI
 * lives in PluginDataHelper, which init in PluginManager sets up just before calling
 * checkAbiChange.
 */
package com.cyrotec.app.dynamicload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginDataHelper;
import com.cyrotec.app.dynamicload.ymtinternal.utils.FileUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;

public class CpuManager {

    private static final String LAST_ABI_KEY = "last_abi";
    private static volatile CpuManager instance;
    private static final String WEBVIEW_PREFS_NAME = "WebViewChromiumPrefs";
    private static final String WEBVIEW_DIR_NAME = "app_webview";
    private static final String GPU_CACHE_DIR_NAME = "GPUCache";

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static CpuManager getInstance() {
        if(instance == null) {
            synchronized (CpuManager.class) {
                if(instance == null) {
                    instance = new CpuManager();
                }
            }
        }
        return instance;
    }

    public void checkAbiChange(Context context) {
        String lastAbi =  PluginDataHelper.getInstance().getString(LAST_ABI_KEY, "");
        String curAbi = BaseYMTApp.getInstance().getAppInfoProvider().getCpuAbi();
        // An empty saved value means nothing was recorded yet, so the current ABI is only stored
        // and no cache is cleared. With "arm64-v8a" saved and "armeabi-v7a" reported, the cache is
        // cleared and the new value stored.
        if(!TextUtils.isEmpty(lastAbi)) {
            if(!lastAbi.equals(curAbi)) {
                PluginManager.getInstance().getLogger().i("CpuManager", "abi changed lastAbi：" + lastAbi + " curAbi：" + curAbi);
                //abi 变化后 清除webview缓存
                clearWebViewCache(context);
                // The new ABI is stored only after clearing, so one change clears the cache once.
                PluginDataHelper.getInstance().putString2(LAST_ABI_KEY, curAbi);
            }
        } else {
            PluginDataHelper.getInstance().putString2(LAST_ABI_KEY, curAbi);
        }
    }

    /**
     * 清除WebView缓存
     */
    private void clearWebViewCache(Context context) {
        // Context.getDataDir exists only from Android N, so older systems clear nothing, though
        // the caller still stores the new ABI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        try {
            // clear() drops every key of that preferences file, and apply() writes the change
            // asynchronously.
            SharedPreferences.Editor editor = context.getSharedPreferences(WEBVIEW_PREFS_NAME, Context.MODE_PRIVATE).edit().clear();
            if (editor != null) {
                editor.apply();
            }
            //删除 WebView 的 GPU 缓存目录
            File data = new File(context.getDataDir() + File.separator + WEBVIEW_DIR_NAME + File.separator + GPU_CACHE_DIR_NAME);
            FileUtil.deleteRecursively(data);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/CpuManager");
            e.printStackTrace();
        }
    }
}
