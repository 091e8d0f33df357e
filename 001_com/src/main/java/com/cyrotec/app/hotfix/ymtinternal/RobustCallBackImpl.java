/*
 * Receives the Robust framework's patch callbacks and forwards them to the app's logging and trace
 * reporting; the list-fetch and single-patch-fetch callbacks do nothing.
 */
package com.cyrotec.app.hotfix.ymtinternal;

import com.meituan.robust.Patch;
import com.meituan.robust.RobustCallBack;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;

import java.util.List;

public class RobustCallBackImpl implements RobustCallBack {

    private static final String TAG = "robust";

    @Override
    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {

    }

    @Override
    public void onPatchFetched(boolean result, boolean isNet, Patch patch) {

    }

    @Override
    public void onPatchApplied(boolean result, Patch patch) {
        // Every result is logged, and only a failed application is also sent as an error trace.
        LogUtil.logPatchState("applied_point result:" + result);
        if (!result) {
            Trace.errorTraceDetail(TAG, "onPatchApplied patch fail", "com/ymt360/app/hotfix/ymtinternal/RobustCallBackImpl");
        }
    }

    @Override
    public void logNotify(String log, String where) {
        Log.d(TAG, "logNotify, log:" + log + "where:" + where, "com/ymt360/app/hotfix/ymtinternal/RobustCallBackImpl");
    }

    @Override
    public void exceptionNotify(Throwable throwable, String where) {
        // 补丁捕获到的异常信息上报
        Trace.warnTraceDetail("patchError" + where, throwable.getMessage(), "com/ymt360/app/hotfix/ymtinternal/RobustCallBackImpl");
    }
}
