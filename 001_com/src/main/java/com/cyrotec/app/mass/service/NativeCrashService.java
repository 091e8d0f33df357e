/*
 * Handles each intent it receives by logging a native-crash marker and the app's current page name
 * through Tencent Mars xlog, then records the same marker via LogUtil.logMapping; the intent's
 * contents are ignored.
 */
package com.cyrotec.app.mass.service;

import android.app.IntentService;
import android.content.Intent;
import androidx.annotation.Nullable;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.util.LogUtil;

public class NativeCrashService extends IntentService {
    public NativeCrashService() {
        super("NativeCrashService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        Log.e("native_crash", "native_crash");
        Log.e("page_name", YMTApp.getApp().getCurrentPageName());

        LogUtil.logMapping("native_crash", "native_crash");
    }
}
