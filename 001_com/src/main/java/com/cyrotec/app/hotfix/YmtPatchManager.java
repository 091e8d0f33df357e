/*
 * Decides at start-up whether to apply a Robust hotfix patch. Loading is skipped when the plugin
 * manager reports its common part ready; otherwise it looks for patch.jar under the common version
 * path and, if found, runs PatchExecutor on a separately named background thread.
 */
package com.cyrotec.app.hotfix;

import com.didiglobal.booster.instrument.ShadowThread;
import com.meituan.robust.PatchExecutor;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.hotfix.ymtinternal.PatchManipulateImp;
import com.cyrotec.app.hotfix.ymtinternal.RobustCallBackImpl;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;

public class YmtPatchManager {

    private static final String logTag = "YmtPatchManager";

    /**
     * Start-up entry: loads the patch when one is present.
     */
    public static void init() {
        loadPatchIfPresent();
    }

    /**
     * 如果patch存在，就加载patch
     */
    public static void loadPatchIfPresent() {
        try {
            // 版本更新，不加载patch
            if (PluginManager.getInstance().isCommonReady()) {
                logMessage("版本升级，不加载patch");
                return;
            }

            // getCommonVersion() is used as a directory path, and the patch must be named
            // patch.jar inside it.
            String patchPath = PluginManager.getInstance().getCommonVersion() + File.separator + "patch.jar";
            File patchFile = new File(patchPath);
            if (patchFile.exists()) {
                logMessage("加载patch");
                startPatchExecutor();
            } else {
                logMessage("patch不存在，不加载patch");
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/hotfix/YmtPatchManager");
            logMessage("patch加载异常");
            e.printStackTrace();
        }
    }


    public static void startPatchExecutor() {
        PatchExecutor patchExecutor = new PatchExecutor(BaseYMTApp.getAppContext(), new PatchManipulateImp(), new RobustCallBackImpl());
        // start() runs the patch on its own thread, so this method returns before loading
        // finishes.
        ShadowThread.setThreadName(patchExecutor, "\u200bcom.ymt360.app.hotfix.YmtPatchManager").start();
    }

    private static void logMessage(String msg) {
        Log.d(logTag, msg, "com/ymt360/app/hotfix/YmtPatchManager");
    }

}
