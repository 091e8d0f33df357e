/*
 * Background thread that fetches an HMS push token. It reads the HUAWEI_APP_ID integer from the
 * app's manifest meta-data and stops if that is 0. Otherwise it asks HmsInstanceId for a token
 * with that id and the "HCM" scope, and uploads a non-empty token under channel "HUAWEI". Running
 * on its own thread keeps the token request off the thread that starts it.
 */
package com.cyrotec.app.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PushManager$3 extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager manager;
    final Context context;

    PushManager$3(PushManager pushManager, Context context) {
        super("\u200bcom.ymt360.app.push.PushManager$3");
        manager = pushManager;
        this.context = context;
    }

    @Override
    public void run() {
        // 0 doubles as the not-found value, since getInt also returns 0 for a missing key.
        int appId = 0;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23054, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            //从manifest的meta-data中读取appId
            try {
                // If the manifest has no meta-data, info.metaData is null and the resulting
                // exception is caught by the outer handler.
                ApplicationInfo info = BaseYMTApp.getApp().getPackageManager().getApplicationInfo(BaseYMTApp.getApp().getPackageName(), PackageManager.GET_META_DATA);
                appId = info.metaData.getInt("HUAWEI_APP_ID");
            } catch (PackageManager.NameNotFoundException e) {
                LocalLog.log(e, "com/cyrotec/app/push/PushManager$3");
                e.printStackTrace();
            }
            // Also reached after NameNotFoundException, because appId stays 0.
            if (appId == 0) {
                Log.d("push", "huawei push get config error", "com/cyrotec/app/push/PushManager$3");
                return;
            }
            // The app id is passed as a string; e.g. 1234 becomes "1234".
            String token = HmsInstanceId.getInstance(context).getToken("" + appId, "HCM");
            if (!TextUtils.isEmpty(token)) {
                manager.uploadPushToken(token, "HUAWEI");
            } else {
                com.tencent.mars.xlog.Log.e("push register fail", "huawei push 注册失败，getToken is empty");
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/push/PushManager$3");
            Log.e("push", "getToken failed." + e, "com/cyrotec/app/push/PushManager$3");
        }
    }
}
