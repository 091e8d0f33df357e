/*
 * Shows an alert on the app's current activity warning that internal storage is below 50M and
 * asking the user to clean up. The storage-check task posts it through the app handler only when
 * free space is low. Any exception while building or showing the dialog is logged and traced, not
 * rethrown.
 */
package com.cyrotec.app.push.dao;

import android.app.AlertDialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BaseMessageDBOp$1$1 implements Runnable {
    /**
     * Task that posted this runnable; kept as its outer reference but not read in run.
     */
    final BaseMessageDBOp$1 storageTask;
    
    BaseMessageDBOp$1$1(BaseMessageDBOp$1 task){
        storageTask = task;
    }

    @Override
    public void run()
    {
        // When a loaded patch reports it handles this call, the dialog is skipped.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2193, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            (new AlertDialog.Builder(BaseYMTApp.getApp().getCurrentActivity())).setTitle("存储空间不足").setMessage("检测到系统内部存储空间不足50M，可能会影响您的正常使用，请及时清理").create().show();
        }
        catch (Exception e)
        {
            LocalLog.log(e, "com/cyrotec/app/push/dao/BaseMessageDBOp$1$1"); ;
            Trace.warnAt("checkStorage dialog", "com/cyrotec/app/push/dao/BaseMessageDBOp$1$1");
        }
    }
    public static ChangeQuickRedirect patchRedirect;
}
