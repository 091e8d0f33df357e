/*
 * Callback for the insert-new-collect API response, holding a reference to the recommend-follow
 * view. receivedResponse and completedResponse both have empty bodies, so a response that reaches
 * this object changes nothing on the view.
 */
package com.cyrotec.app.mass.user_auth.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;

public class BusinessCircleRecommendFollowView$5 implements IAPICallback<UserInfoApi.insertNewCollectResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleRecommendFollowView outerView;

    BusinessCircleRecommendFollowView$5(BusinessCircleRecommendFollowView businessCircleRecommendFollowView) {
        this.outerView = businessCircleRecommendFollowView;
    }

    @Override
    public void receivedResponse(IAPIRequest iAPIRequest, DataResponse dataResponse) {
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, DataResponse dataResponse) {
    }
}
