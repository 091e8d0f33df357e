/*
 * Handles the reply to a main-feeds request for the GroundPlayerActivity passed in, together with
 * the refresh flag captured at construction. A usable reply goes to access$11800 and setVideoList,
 * and then updates the activity's paging fields dynamicId, needRefresh and cardIndex. Both
 * handlers first ask PatchProxy.proxy whether changeQuickRedirect takes the call, and skip their
 * own body when it does.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;

import org.apache.http.Header;

/**
 * Callback for the main feeds request of the player page.
 */
public class GroundPlayerActivity$8 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GroundPlayerActivity activity;
    final boolean isRefresh;

    GroundPlayerActivity$8(GroundPlayerActivity groundPlayerActivity, boolean z) {
        super();
        this.activity = groundPlayerActivity;
        this.isRefresh = z;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        // The cast assumes the request expected a MainFeedsResponse; any other response type
        // throws ClassCastException here.
        handleMainFeeds(iAPIRequest, (UserInfoApi.MainFeedsResponse) iAPIResponse);
    }

    public void handleMainFeeds(IAPIRequest iAPIRequest, UserInfoApi.MainFeedsResponse mainFeedsResponse) {
        if (!PatchProxy.proxy(new Object[]{iAPIRequest, mainFeedsResponse}, this, changeQuickRedirect, false, 8702, new Class[]{IAPIRequest.class, UserInfoApi.MainFeedsResponse.class}, Void.TYPE).isSupported) {
            DialogHelper.dismissProgressDialog();
            // A null or error-status reply stops here with the dialog already closed, so the list
            // and every paging field stay unchanged.
            if (mainFeedsResponse == null || mainFeedsResponse.isStatusError()) {
                return;
            }
            GroundPlayerActivity.access$11800(this.activity, mainFeedsResponse);
            this.activity.setVideoList(mainFeedsResponse.result, this.isRefresh);
            if (mainFeedsResponse.result != null && !ListUtil.isEmpty(mainFeedsResponse.result)) {
                // An empty result keeps the previous dynamicId; otherwise it becomes the id of the
                // last item.
                this.activity.dynamicId = mainFeedsResponse.result.get(mainFeedsResponse.result.size() - 1).id;
            }
            // Only next == 1 gives true; for example, next 0 or 2 gives false.
            this.activity.needRefresh = mainFeedsResponse.next != 1 ? false : true;
            // The index advances by a whole page: cardIndex 20 with pageSize 10 becomes 30.
            this.activity.cardIndex += this.activity.pageSize;
        }
    }

    @Override
    public void failedResponse(int i, String str, Header[] headerArr) {
        // When the redirect reports the call as supported, the dialog stays open and super is not
        // called.
        if (PatchProxy.proxy(new Object[]{new Integer(i), str, headerArr}, this, changeQuickRedirect, false, 8703, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        super.failedResponse(i, str, headerArr);
    }
}
