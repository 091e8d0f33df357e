/*
 * Handles one page of main-feed results for GroundPlayerActivity. completedResponse casts the
 * response to UserInfoApi.MainFeedsResponse. handleMainFeeds closes the progress dialog, then, on
 * a non-error response, passes the items to setVideoList with the append flag fixed at
 * construction, records the last item's id, sets needRefresh and advances cardIndex.
 * failedResponse closes the dialog and defers to APICallback's default handling.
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

public class GroundPlayerActivity$10 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final GroundPlayerActivity activity;
    final boolean append;

    GroundPlayerActivity$10(GroundPlayerActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iApiRequest, IAPIResponse baseResponse) {
        handleMainFeeds(iApiRequest, (UserInfoApi.MainFeedsResponse) baseResponse);
    }

    public void handleMainFeeds(IAPIRequest iApiRequest, UserInfoApi.MainFeedsResponse response) {
        // When the Robust redirect reports the call as supported, this whole body is skipped,
        // including the dialog dismissal.
        if (PatchProxy.proxy(new Object[]{iApiRequest, response}, this, changeQuickRedirect, false, 8686, new Class[]{IAPIRequest.class, UserInfoApi.MainFeedsResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is dismissed before the status check, so it also closes for null and error
        // responses.
        DialogHelper.dismissProgressDialog();
        if (response != null && !response.isStatusError()) {
            this.activity.setVideoList(response.result, this.append);
            // Example: results with ids 5, 9 and 12 leave dynamicId at 12, while a null or empty
            // list keeps the previous value.
            if (response.result != null && !ListUtil.isEmpty(response.result)) {
                this.activity.dynamicId = response.result.get(response.result.size() - 1).id;
            }
            // Only next == 1 sets needRefresh; any other value, such as 0, clears it.
            this.activity.needRefresh = response.next == 1;
            GroundPlayerActivity groundPlayerActivity = this.activity;
            // cardIndex advances by pageSize, not by the number of items received: cardIndex 20
            // with pageSize 10 becomes 30 even if the page came back short or empty.
            groundPlayerActivity.cardIndex = groundPlayerActivity.cardIndex + this.activity.pageSize;
        }
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void failedResponse(int statusCode, String msg, Header[] headers) {
        // Same redirect check as the success path; otherwise the dialog is closed before
        // APICallback's own failure handling runs.
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), msg, headers}, this, changeQuickRedirect, false, 8687, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        super.failedResponse(statusCode, msg, headers);
    }
}
