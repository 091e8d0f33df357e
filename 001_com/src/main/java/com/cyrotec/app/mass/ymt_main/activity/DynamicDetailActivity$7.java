/*
 * Callback for the moment's detail request that picks between the content layout and the empty
 * view. A successful response with a non-null result whose id is not 0 shows the scroll view and
 * bottom bar and binds the data. Anything else shows only the empty view.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;

public class DynamicDetailActivity$7 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDetailActivity activity;

    DynamicDetailActivity$7(DynamicDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        onDetailResponse(request, (UserInfoApi.GetDynamicDetailResponse) response);
    }

    public void onDetailResponse(IAPIRequest request, UserInfoApi.GetDynamicDetailResponse response) {
        Class[] argTypes = new Class[]{IAPIRequest.class, UserInfoApi.GetDynamicDetailResponse.class};
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 12630, argTypes, Void.TYPE).isSupported) {
            return;
        }
        // An id of 0 is treated the same as a missing result, so a default-initialised object
        // counts as "not found".
        if (!response.isStatusError() && response.result != null && response.result.id != 0) {
            activity.emptyView.setVisibility(View.GONE);
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.bottomBar.setVisibility(View.VISIBLE);
            // Binding happens after the views are made visible, so accessBindDetail works on a
            // shown layout.
            DynamicDetailActivity.accessBindDetail(activity, response.result);
        } else {
            // Status errors land here too, hiding the scroll view and bottom bar so no stale
            // content stays visible.
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.scrollView.setVisibility(View.GONE);
            activity.bottomBar.setVisibility(View.GONE);
        }
    }

}
