/*
 * Callback for a video-duration play request. completedResponse casts the response to
 * UserInfoApi.VideoDurationPlayCallBackResponse and passes it to handleVideoDurationResponse,
 * whose body is empty, so a successful response changes no state in the activity.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;

public class GroundPlayerActivity$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final GroundPlayerActivity activity;

    GroundPlayerActivity$1(GroundPlayerActivity activity) {
        this.activity = activity;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iApiRequest, IAPIResponse baseResponse) {
        // The cast throws if another response type arrives; failures are not overridden here and
        // go to APICallback's own failedResponse.
        handleVideoDurationResponse(iApiRequest, (UserInfoApi.VideoDurationPlayCallBackResponse) baseResponse);
    }

    public void handleVideoDurationResponse(IAPIRequest iApiRequest, UserInfoApi.VideoDurationPlayCallBackResponse response) {
    }
}
