/*
 * Callback for the update request that follows a confirmed delete. On success it hides the action
 * button, list, header and input, shows titleText, and sends a local intent on deleteDynamicAction
 * carrying the dynamic id and customer id. Any other request type or a null response is ignored.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.router.YMTIntent;

public class UserArticleDetailActivity$17 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity this$0;

    UserArticleDetailActivity$17(UserArticleDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handleUpdateResponse(request, (UserInfoApi.BusinessCircleUpdateDynamicResponse) response);
    }

    public void handleUpdateResponse(IAPIRequest request, UserInfoApi.BusinessCircleUpdateDynamicResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 8969, new Class[]{IAPIRequest.class, UserInfoApi.BusinessCircleUpdateDynamicResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The progress dialog is dismissed only after both checks pass, and always before the
        // status is read, so it closes whether or not the update succeeded.
        if ((request instanceof UserInfoApi.BusinessCircleUpdateDynamicRequest) && response != null) {
            this.this$0.dismissProgressDialog();
            if (!response.isStatusError()) {
                // 8 is View.GONE and 0 is View.VISIBLE; hiding the action button stops it being
                // pressed again on the emptied screen.
                this.this$0.titleBar.getActionButton().setVisibility(8);
                this.this$0.titleText.setVisibility(0);
                this.this$0.commentInputView.setVisibility(8);
                this.this$0.listView.setVisibility(8);
                this.this$0.headerView.setVisibility(8);
                // The action string comes from the activity's deleteDynamicAction, and dynamicId
                // is sent as a string extra while customerId is passed as it is.
                Intent intent = new YMTIntent(this.this$0.deleteDynamicAction);
                intent.putExtra("dynamic_id", String.valueOf(this.this$0.dynamicId));
                intent.putExtra("customer_id", this.this$0.customerId);
                // The intent is handed to the LocalBroadcastManager obtained for the application
                // context, not the activity.
                LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).a(intent);
            }
        }
    }
}
