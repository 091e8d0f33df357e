/*
 * Handles a single quotes-detail request for GroundPlayerActivity. handleQuotesDetail closes the
 * progress dialog. When the response is non-error and carries a result, it wraps that one
 * SupplyItemInSupplyListEntity in a new list for setVideoList and clears needRefresh. Unlike the
 * feed callbacks, it leaves cardIndex and dynamicId untouched. failedResponse closes the dialog
 * and defers to APICallback.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class GroundPlayerActivity$2 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final GroundPlayerActivity activity;
    final boolean append;

    GroundPlayerActivity$2(GroundPlayerActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iApiRequest, IAPIResponse baseResponse) {
        handleQuotesDetail(iApiRequest, (UserInfoApi.QuotesDetailResponse) baseResponse);
    }

    public void handleQuotesDetail(IAPIRequest iApiRequest, UserInfoApi.QuotesDetailResponse response) {
        if (PatchProxy.proxy(new Object[]{iApiRequest, response}, this, changeQuickRedirect, false, 8692, new Class[]{IAPIRequest.class, UserInfoApi.QuotesDetailResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is dismissed before any check, so it closes for null, error and empty-result
        // responses alike.
        DialogHelper.dismissProgressDialog();
        if (response != null && !response.isStatusError()) {
            SupplyItemInSupplyListEntity itemInSupplyListEntity = response.result;
            // A null result leaves the video list and needRefresh as they were; only the dialog is
            // closed.
            if (itemInSupplyListEntity != null) {
                // setVideoList takes a list, so the one detail item becomes a list of size one.
                List<SupplyItemInSupplyListEntity> list = new ArrayList<>();
                list.add(response.result);
                this.activity.setVideoList(list, this.append);
                // needRefresh is set to false unconditionally here, unlike the feed callbacks,
                // which derive it from response.next.
                this.activity.needRefresh = false;
            }
        }
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void failedResponse(int statusCode, String msg, Header[] headers) {
        // Without a redirect, the dialog is closed before APICallback's failure handling runs.
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), msg, headers}, this, changeQuickRedirect, false, 8693, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        super.failedResponse(statusCode, msg, headers);
    }
}
