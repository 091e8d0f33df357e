/*
 * Receives main-feed data through UserCardVideoUtil.CallBack rather than an APICallback. On a
 * non-error response, requestResponse passes it to access$11800, gives the items to setVideoList
 * with the constructor's append flag, sets needRefresh from response.next, and takes cardIndex
 * from UserCardVideoUtil's getCurrentIndex for -2000L instead of adding pageSize. requestFailed
 * does nothing, and neither path touches the progress dialog.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.UserCardVideoUtil;

public class GroundPlayerActivity$3 implements UserCardVideoUtil.CallBack {
    public static ChangeQuickRedirect changeQuickRedirect;

    final GroundPlayerActivity activity;
    final boolean append;

    GroundPlayerActivity$3(GroundPlayerActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override // com.cyrotec.app.plugin.common.util.UserCardVideoUtil.CallBack
    public void requestResponse(UserInfoApi.MainFeedsResponse response) {
        // The proxy check, null check and status check share one condition, so a redirect, a null
        // response or an error response each skip the whole update.
        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 8694, new Class[]{UserInfoApi.MainFeedsResponse.class}, Void.TYPE).isSupported && response != null && !response.isStatusError()) {
            GroundPlayerActivity.access$11800(this.activity, response);
            this.activity.setVideoList(response.result, this.append);
            this.activity.needRefresh = response.next == 1;
            // cardIndex is replaced, not incremented, by the index UserCardVideoUtil reports for
            // this key.
            this.activity.cardIndex = UserCardVideoUtil.getInstance().getCurrentIndex(-2000L);
        }
    }

    @Override // com.cyrotec.app.plugin.common.util.UserCardVideoUtil.CallBack
    public void requestFailed() {
    }
}
