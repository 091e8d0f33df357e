/*
 * API callback for the shield request. The framework calls completedResponse, which casts the
 * response to doShieldResponse and passes it to onShieldResult. When no Robust patch takes over
 * and the response carries no status error, the pop view's listener is told through
 * onShieldFollow. This callback dismisses no progress dialog.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;

public class BCShieldFollowPopView$4 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCShieldFollowPopView view;

    BCShieldFollowPopView$4(BCShieldFollowPopView view) {
        this.view = view;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        onShieldResult(iAPIRequest, (UserInfoApi.doShieldResponse) iAPIResponse);
    }

    public void onShieldResult(IAPIRequest request, UserInfoApi.doShieldResponse response) {
        // The response is read only after the patch check declines, so a patched method never
        // reaches the listener.
        if (!PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 13777, new Class[]{IAPIRequest.class, UserInfoApi.doShieldResponse.class}, Void.TYPE).isSupported && !response.isStatusError()) {
            // The listener and entity are read from the pop view when the response arrives, so
            // values set after the request was sent are the ones used.
            if (view.shieldFollowListener != null && view.businessCircleEntity != null) {
                view.shieldFollowListener.onShieldFollow(view.businessCircleEntity);
            }
        }
    }
}
