/*
 * Callback for a page of videos. On success it passes the result list to the fragment's addVideos
 * and advances requestOffset by videoPageSize. On a status error or a network failure the offset
 * is left unchanged. Both the response path and the failure path dismiss the progress dialog
 * first.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class NewFarmerGroupFragment$7 extends APICallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    final NewFarmerGroupFragment fragment;

    NewFarmerGroupFragment$7(NewFarmerGroupFragment newFarmerGroupFragment) {
        this.fragment = newFarmerGroupFragment;
    }

    public void onVideoListResponse(IAPIRequest iAPIRequest, UserInfoApi.GetNewFarmerVideoListResponse getNewFarmerVideoListResponse) {
        if (PatchProxy.proxy(new Object[]{iAPIRequest, getNewFarmerVideoListResponse}, this, changeQuickRedirect, false, 10294, new Class[]{IAPIRequest.class, UserInfoApi.GetNewFarmerVideoListResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        // The response is neither null-checked nor type-checked here, so a null response throws
        // NullPointerException.
        if (!getNewFarmerVideoListResponse.isStatusError()) {
            this.fragment.addVideos(getNewFarmerVideoListResponse.result, false);
            NewFarmerGroupFragment newFarmerGroupFragment = this.fragment;
            // Example: offset 0 with videoPageSize 10 becomes 10 after the first page. The step is
            // always the page size, not the number of videos returned.
            newFarmerGroupFragment.requestOffset = newFarmerGroupFragment.requestOffset + this.fragment.videoPageSize;
        }
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        onVideoListResponse(iAPIRequest, (UserInfoApi.GetNewFarmerVideoListResponse) iAPIResponse);
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void failedResponse(int i, String str, Header[] headerArr) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str, headerArr}, this, changeQuickRedirect, false, 10295, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        // After the dialog closes, the base class's failure handling still runs.
        super.failedResponse(i, str, headerArr);
    }
}
