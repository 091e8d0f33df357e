/*
 * Handles JavaScript errors raised by Weex pages by logging them, tracking them and passing them
 * to a crash reporter. In debug builds it also dumps the error as JSON and shows a dialog on the
 * current activity. It looks up the page's config entry from the bundle URL when one is given,
 * sends the error code and message to WeexStatUtil, and wraps the message in a WeexException
 * labelled name@version. Bugly receives that exception as a caught one when APMUtil selects Bugly;
 * otherwise only its message is attached to UMCrash.
 */
package com.cyrotec.app.mass.weex.adapter;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.umcrash.UMCrash;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.APMUtil;
import com.cyrotec.app.mass.weex.entity.WeexException;
import com.cyrotec.app.mass.weex.util.WeexStatUtil;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.util.JsonHelper;

public class YmtJsExceptionAdapter implements IWXJSExceptionAdapter {
    @Override
    public void onJSException(WXJSExceptionInfo wxjsExceptionInfo) {

        if(YmtPluginApp.DEBUG()) {
            LogUtil.d(JsonHelper.toJson3(wxjsExceptionInfo));
            new AlertDialog.Builder(BaseYMTApp.getInstance().getCurrentActivity()).setTitle("Weex发生异常")
                    .setMessage(wxjsExceptionInfo.getException() + "\nerrCode:" + wxjsExceptionInfo
                            .getErrCode() + "\nfunction :" + wxjsExceptionInfo.getFunction()).create().show();
        }
        Trace.d("weex exception", wxjsExceptionInfo.toString(),"com/ymt360/app/mass/weex/adapter/YmtJsExceptionAdapter");
        // Stays null for an empty bundle URL or when getConfigByUrl finds no match, which leaves
        // the name@version label empty in the message.
        WeexConfigEntity entity = null;
        if(!TextUtils.isEmpty(wxjsExceptionInfo.getBundleUrl())){
            entity = WeexUpdater.getInstance().getConfigByUrl(wxjsExceptionInfo.getBundleUrl());
        }
        WeexStatUtil.getInstance().trackWeexException(entity ,"" + wxjsExceptionInfo.getErrCode(), "function :" + wxjsExceptionInfo.getFunction() + "; exception : " + wxjsExceptionInfo.getException());

        String configInfo = entity != null ? entity.name + "@" + entity.ver : "";
        Throwable throwable = new WeexException("weex page " + configInfo + " catch a exception : " + wxjsExceptionInfo.getException());
        if(APMUtil.getInstance().isUsingBugly()) {
            CrashReport.postCatchedException(throwable);
        }else {
            // UMCrash gets only the message text, stored as custom info under the key
            // weexexception, not the throwable itself.
            UMCrash.addCustomInfo("weexexception", throwable.getMessage());
        }

    }

}
