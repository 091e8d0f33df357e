/*
 * Handles the reply to a community red-dot request by showing or hiding the activity's
 * communityRedDot view. completedResponse casts the generic response and hands it to
 * onCommunityRedResponse; failures go to APICallback's default handling.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;

import org.apache.http.Header;

public class SellerMainActivity$4 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SellerMainActivity this$0;

    SellerMainActivity$4(SellerMainActivity this$0) {
        this.this$0 = this$0;
    }

    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        // The cast assumes the request was built to return SellerCommunityRedResponse; any other
        // response type throws ClassCastException here.
        onCommunityRedResponse(iAPIRequest, (UserInfoApi.SellerCommunityRedResponse) iAPIResponse);
    }

    public void onCommunityRedResponse(IAPIRequest request, UserInfoApi.SellerCommunityRedResponse response) {
        if (!PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 13156, new Class[]{IAPIRequest.class, UserInfoApi.SellerCommunityRedResponse.class}, Void.TYPE).isSupported && response != null && !response.isStatusError()) {
            // The dot shows only when data is present, moments_red_dot equals 1 and currentTab is
            // not 60. For example, moments_red_dot 1 with currentTab 60 hides it. A null or error
            // response leaves the view as it was. 8 is View.GONE and 0 is View.VISIBLE.
            if (response.data == null || response.data.moments_red_dot != 1 || this.this$0.currentTab == 60) {
                this.this$0.communityRedDot.setVisibility(8);
            } else {
                this.this$0.communityRedDot.setVisibility(0);
            }
        }
    }

    public void failedResponse(int errorCode, String memo, Header[] headers) {
        if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), memo, headers}, this, changeQuickRedirect, false, 13157, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            super.failedResponse(errorCode, memo, headers);
        }
    }
}
