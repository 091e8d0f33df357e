/*
 * Receives the verification result through ZIMCallback. It posts the serialised response through
 * postOcrAuthInfo, then either destroys the task or reports onVerifyFinished, and logs the
 * response.
 */
package com.cyrotec.app.sdk.ocr;

import com.alibaba.fastjson.JSON;
import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.util.JsonHelper;

public class FaceAuthTask$2 implements ZIMCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FaceAuthTask task;

    FaceAuthTask$2(FaceAuthTask task) {
        this.task = task;
    }

    public boolean response(ZIMResponse response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 26296, new Class[]{ZIMResponse.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Serialised before the null check, so the null branch still posts it.
        String ocrInfo = JsonHelper.toJson(response);
        if (response != null) {
            // Code 1003 is the cancel path. It posts with flag false, shows a toast and destroys
            // the task as CANCEL.
            if (1003 == response.code) {
                this.task.devliu("aliyun cancel");
                this.task.postOcrAuthInfo(ocrInfo, false);
                ToastUtil.show("取消认证");
                this.task.destroy(FaceAuthTask.CANCEL);
            } else {
                // Any other code posts with flag true and leaves the task alive for
                // onVerifyFinished.
                this.task.devliu("result get");
                this.task.postOcrAuthInfo(ocrInfo, true);
                this.task.statusCallback.onVerifyFinished(this.task);
            }
        } else {
            // A null response posts with flag true but destroys the task instead of finishing.
            this.task.postOcrAuthInfo(ocrInfo, true);
            this.task.destroy("ali unknown error");
        }
        LogUtil.log(new Object[]{"sdk_ocr:" + JSON.toJSONString(response)});
        // Every path logs and returns true.
        return true;
    }
}
