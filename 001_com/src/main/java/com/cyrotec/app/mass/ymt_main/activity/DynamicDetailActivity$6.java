/*
 * Callback for the praise list. On a successful, non-empty result it hands the list to
 * commentPraiseView and advances praiseOffset by the number received. Failures use APICallback's
 * default handling, since failedResponse is not overridden.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;

public class DynamicDetailActivity$6 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDetailActivity activity;

    DynamicDetailActivity$6(DynamicDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        onPraiseListResponse(request, (UserInfoApi.GetPraiseListResponse) response);
    }

    public void onPraiseListResponse(IAPIRequest request, UserInfoApi.GetPraiseListResponse response) {
        Class[] argTypes = new Class[]{IAPIRequest.class, UserInfoApi.GetPraiseListResponse.class};
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 12629, argTypes, Void.TYPE).isSupported) {
            return;
        }
        if (!response.isStatusError()) {
            // A null or empty result, or a missing view, leaves both the view and praiseOffset
            // unchanged.
            if (response.result != null && !response.result.isEmpty() && activity.commentPraiseView != null) {
                activity.commentPraiseView.setPraiseData(response.result);
                activity.praiseOffset += response.result.size();
            }
        }
    }

}
