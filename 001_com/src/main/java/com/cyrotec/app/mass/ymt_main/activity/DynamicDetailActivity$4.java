/*
 * Callback for deleting the shown moment. On a successful status it shows a toast and closes the
 * activity. Transport failures go to APICallback's default handling unless a Robust patch takes
 * them.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class DynamicDetailActivity$4 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDetailActivity activity;

    DynamicDetailActivity$4(DynamicDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast assumes this callback is only registered for a delMomentResponse request, and
        // any other response type would throw ClassCastException.
        onDeleteResponse(request, (UserInfoApi.delMomentResponse) response);
    }

    public void onDeleteResponse(IAPIRequest request, UserInfoApi.delMomentResponse response) {
        Class[] argTypes = new Class[]{IAPIRequest.class, UserInfoApi.delMomentResponse.class};
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 12626, argTypes, Void.TYPE).isSupported) {
            return;
        }
        // On a status error nothing happens here: no toast is shown and the activity stays open.
        if (!response.isStatusError()) {
            ToastUtil.show("删除成功");
            activity.finish();
        }
    }

    @Override
    public void failedResponse(int errorCode, String errorString, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorString, headers}, this, changeQuickRedirect, false, 12627, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class decides how failures are reported.
        super.failedResponse(errorCode, errorString, headers);
    }

}
