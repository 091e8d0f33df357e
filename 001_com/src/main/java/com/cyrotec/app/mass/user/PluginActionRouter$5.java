/*
 * Handles the reply to a video verification status query for a given face-auth task and opens the
 * next screen. A reply whose verify_info status is 1 goes to the OCR result page. Otherwise the
 * flag given at construction picks video authentication or bank card authentication.
 */
package com.cyrotec.app.mass.user;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user.activity.BankCardAuthActivity;
import com.cyrotec.app.mass.user.activity.FaceOcrResultActivity;
import com.cyrotec.app.mass.user.activity.VideoAuthActivity;
import com.cyrotec.app.mass.user.api.UserInfoApi;
import com.cyrotec.app.sdk.ocr.FaceAuthTask;

public class PluginActionRouter$5 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PluginActionRouter router;
    final FaceAuthTask task;
    /**
     * Chooses VideoAuthActivity over BankCardAuthActivity when the status is not 1.
     */
    final boolean videoAuth;

    PluginActionRouter$5(PluginActionRouter router, FaceAuthTask facetask, boolean flag) {
        this.router = router;
        this.task = facetask;
        this.videoAuth = flag;
    }

    @Override
    public void completedResponse(IAPIRequest iapirequest, IAPIResponse response) {
        // The cast expects a PublicNumVerifyStatusResponse; a reply of another type would throw
        // ClassCastException here.
        handleVideoVerifyStatus(iapirequest, (UserInfoApi.PublicNumVerifyStatusResponse) response);
    }

    public void handleVideoVerifyStatus(IAPIRequest iapirequest, UserInfoApi.PublicNumVerifyStatusResponse publicnumverifystatusresponse) {
        if (PatchProxy.proxy(new Object[]{iapirequest, publicnumverifystatusresponse}, this, changeQuickRedirect, false, 6962, new Class[]{IAPIRequest.class, UserInfoApi.PublicNumVerifyStatusResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or error replies open no screen and change nothing.
        if (publicnumverifystatusresponse != null && !publicnumverifystatusresponse.isStatusError()) {
            // A missing verify_info falls through to the flag like any status other than 1; for
            // example, status 0 with videoAuth false opens BankCardAuthActivity.
            if (publicnumverifystatusresponse.verify_info != null && publicnumverifystatusresponse.verify_info.status == 1) {
                Intent intent = FaceOcrResultActivity.createIntent(task);
                BaseYMTApp.getApp().getCurrentActivity().startActivity(intent);
            } else if (videoAuth) {
                Intent intent1 = VideoAuthActivity.createIntent(task);
                BaseYMTApp.getApp().getCurrentActivity().startActivity(intent1);
            } else {
                Intent intent2 = BankCardAuthActivity.createStartIntent(task);
                BaseYMTApp.getApp().getCurrentActivity().startActivity(intent2);
            }
        }
    }
}
