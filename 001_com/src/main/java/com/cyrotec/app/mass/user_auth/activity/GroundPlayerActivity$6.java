/*
 * Handles the result of a purchased-video list request for GroundPlayerActivity. completedResponse
 * casts the response to UserInfoApi.PurchaseVideoResponse. handlePurchase closes the progress
 * dialog, then, on a non-error response, passes the response to access$11900, gives its items to
 * setVideoList with the constructor's append flag, sets needRefresh and adds pageSize to
 * cardIndex. failedResponse closes the dialog and defers to APICallback.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class GroundPlayerActivity$6 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final GroundPlayerActivity activity;
    final boolean append;

    GroundPlayerActivity$6(GroundPlayerActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iApiRequest, IAPIResponse baseResponse) {
        handlePurchase(iApiRequest, (UserInfoApi.PurchaseVideoResponse) baseResponse);
    }

    public void handlePurchase(IAPIRequest iApiRequest, UserInfoApi.PurchaseVideoResponse response) {
        if (PatchProxy.proxy(new Object[]{iApiRequest, response}, this, changeQuickRedirect, false, 8698, new Class[]{IAPIRequest.class, UserInfoApi.PurchaseVideoResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is dismissed first, so it closes for null and error responses as well.
        DialogHelper.dismissProgressDialog();
        if (response != null && !response.isStatusError()) {
            // access$11900 receives the response before setVideoList runs.
            GroundPlayerActivity.access$11900(this.activity, response);
            this.activity.setVideoList(response.result, this.append);
            // needRefresh is true only when next equals 1; any other value clears it.
            this.activity.needRefresh = response.next == 1;
            GroundPlayerActivity groundPlayerActivity = this.activity;
            // Example: cardIndex 40 with pageSize 20 becomes 60, regardless of how many items this
            // page held; dynamicId is left unchanged.
            groundPlayerActivity.cardIndex = groundPlayerActivity.cardIndex + this.activity.pageSize;
        }
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void failedResponse(int statusCode, String msg, Header[] headers) {
        // Unless redirected, the dialog is closed before APICallback handles the failure.
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), msg, headers}, this, changeQuickRedirect, false, 8699, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        super.failedResponse(statusCode, msg, headers);
    }
}
