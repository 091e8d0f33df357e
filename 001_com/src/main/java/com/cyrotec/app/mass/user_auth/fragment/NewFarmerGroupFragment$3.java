/*
 * API callback for a video play-duration request. Its response handler has an empty body, so a
 * completed response is cast and then discarded.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;

public class NewFarmerGroupFragment$3 extends APICallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    final NewFarmerGroupFragment fragment;

    NewFarmerGroupFragment$3(NewFarmerGroupFragment newFarmerGroupFragment) {
        this.fragment = newFarmerGroupFragment;
    }

    public void onVideoDurationResponse(IAPIRequest iAPIRequest, UserInfoApi.VideoDurationPlayCallBackResponse videoDurationPlayCallBackResponse) {
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        // The cast throws ClassCastException if the request produced a response other than
        // VideoDurationPlayCallBackResponse.
        onVideoDurationResponse(iAPIRequest, (UserInfoApi.VideoDurationPlayCallBackResponse) iAPIResponse);
    }
}
