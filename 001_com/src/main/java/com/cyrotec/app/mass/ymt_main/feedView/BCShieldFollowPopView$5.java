/*
 * API callback for the dynamic-update request, with more guards than the shield callback.
 * completedResponse casts the response to BusinessCircleUpdateDynamicResponse and passes it to
 * onUpdateResult. That method acts only for a BusinessCircleUpdateDynamicRequest with a non-null
 * response. It then dismisses the current activity's progress dialog and, if the status is not an
 * error, calls onShieldFollow on the listener.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class BCShieldFollowPopView$5 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCShieldFollowPopView view;

    BCShieldFollowPopView$5(BCShieldFollowPopView view) {
        this.view = view;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        onUpdateResult(iAPIRequest, (UserInfoApi.BusinessCircleUpdateDynamicResponse) iAPIResponse);
    }

    public void onUpdateResult(IAPIRequest request, UserInfoApi.BusinessCircleUpdateDynamicResponse response) {
        if (!PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 13778, new Class[]{IAPIRequest.class, UserInfoApi.BusinessCircleUpdateDynamicResponse.class}, Void.TYPE).isSupported) {
            // A request of another type or a null response leaves the progress dialog showing,
            // because the dismiss call sits inside this check.
            if ((request instanceof UserInfoApi.BusinessCircleUpdateDynamicRequest) && response != null) {
                ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).dismissProgressDialog();
                // The dialog is dismissed before the status check, so an error response still
                // clears it but does not notify the listener.
                if (!response.isStatusError()) {
                    // Both the listener and the entity must be set, otherwise a successful update
                    // produces no notification.
                    if (view.shieldFollowListener != null && view.businessCircleEntity != null) {
                        view.shieldFollowListener.onShieldFollow(view.businessCircleEntity);
                    }
                }
            }
        }
    }
}
