/*
 * Receives main-feed data through UserCardVideoUtil.CallBack for the customer in customerIdParam.
 * On a non-error response, requestResponse passes it to access$11800, gives the items to
 * setVideoList with the constructor's append flag, sets needRefresh from response.next, and
 * replaces cardIndex with UserCardVideoUtil's current index for that customer. requestFailed does
 * nothing, and no progress dialog is touched.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.UserCardVideoUtil;

public class GroundPlayerActivity$4 implements UserCardVideoUtil.CallBack {
    public static ChangeQuickRedirect changeQuickRedirect;

    final GroundPlayerActivity activity;
    final boolean append;

    GroundPlayerActivity$4(GroundPlayerActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override // com.cyrotec.app.plugin.common.util.UserCardVideoUtil.CallBack
    public void requestResponse(UserInfoApi.MainFeedsResponse response) {
        // A redirect, a null response or an error response each skip every assignment below.
        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 8695, new Class[]{UserInfoApi.MainFeedsResponse.class}, Void.TYPE).isSupported && response != null && !response.isStatusError()) {
            GroundPlayerActivity.access$11800(this.activity, response);
            this.activity.setVideoList(response.result, this.append);
            // Only next == 1 sets needRefresh; 0 or any other value clears it.
            this.activity.needRefresh = response.next == 1;
            GroundPlayerActivity groundPlayerActivity = this.activity;
            // customerIdParam is read when the response arrives, not when the request was made, so
            // a change in between selects the newer key.
            groundPlayerActivity.cardIndex = UserCardVideoUtil.getInstance().getCurrentIndex(this.activity.customerIdParam);
        }
    }

    @Override // com.cyrotec.app.plugin.common.util.UserCardVideoUtil.CallBack
    public void requestFailed() {
    }
}
