/*
 * When run, shows an alert on the app's current activity telling the user that internal storage is
 * below 50 MB; it keeps a reference to the BaseMessageDBOp$1 instance that created it.
 */
package com.cyrotec.app.mass.database.dao;

import android.app.AlertDialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.YMTApp;

public class BaseMessageDBOp$1$1 implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final BaseMessageDBOp$1 outer;

    BaseMessageDBOp$1$1(BaseMessageDBOp$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1658, new Class[0], Void.TYPE).isSupported) {
            new AlertDialog.Builder(YMTApp.getInstance().getCurrentActivity()).setTitle("存储空间不足").setMessage("检测到系统内部存储空间不足50M，可能会影响您的正常使用，请及时清理").create().show();
        }
    }
}
