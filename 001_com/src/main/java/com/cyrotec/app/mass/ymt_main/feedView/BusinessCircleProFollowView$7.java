/*
 * Callback bound to a BusinessCircleProFollowView for insertNewCollect responses. Both
 * receivedResponse and completedResponse have empty bodies, so a response leaves the view
 * unchanged.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;

public class BusinessCircleProFollowView$7 implements IAPICallback<UserInfoApi.insertNewCollectResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleProFollowView owner;

    BusinessCircleProFollowView$7(BusinessCircleProFollowView owner) {
        this.owner = owner;
    }

    @Override
    public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

    }

    @Override
    public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
    }
}
