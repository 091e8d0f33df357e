/*
 * Callback for the live supplies list request. On success the number of entries is shown as the
 * product subtitle, and every entry marked is_stick is passed to showSupplyInfo. An error status,
 * a null list or a transport failure shows a retry-later toast instead. Both the success and the
 * failure handler close the progress dialog.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.mass.live.apiEntity.SupplyInfoEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class LivePlayerActivity$18 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity; 

    LivePlayerActivity$18(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void completedResponse(IAPIRequest apiToRequest, IAPIResponse response) {
        // The response is cast to the supplies list type without a check, so another response type
        // raises ClassCastException.
        onSuppliesResponse(apiToRequest, (LiveApi.LiveSuppliesListResponse) response);
    }

    public void onSuppliesResponse(IAPIRequest apiToRequest, LiveApi.LiveSuppliesListResponse response) {
        if(PatchProxy.proxy(new Object[]{apiToRequest, response}, this, changeQuickRedirect, false, 1734, new Class[]{IAPIRequest.class, LiveApi.LiveSuppliesListResponse.class}, Void.TYPE).isSupported)
            return;

        // The progress dialog is dismissed before the checks, so it closes on the error return as
        // well.
        activity.dismissProgressDialog();
        // The null check keeps the size call and the loop below from throwing
        // NullPointerException.
        if (response.isStatusError() || response.data == null) {
            ToastUtil.show("服务暂不可用,请稍后重试");
            return;
        }
        // Concatenating with an empty string turns the count into text: 4 entries give "4", and an
        // empty list gives "0" and shows no supply.
        activity.productSubtitle.setText("" + response.data.size());
        for (SupplyInfoEntity supplyInfoEntity : response.data) {
            if (supplyInfoEntity.is_stick) {
                activity.showSupplyInfo(supplyInfoEntity);
            }
        }
    }

    @Override
    public void failedResponse(int statusCode, String error, Header[] headers) {
        if(PatchProxy.proxy(new Object[]{statusCode, error, headers}, this, changeQuickRedirect, false, 1735, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported)
            return;

        // The base class handles the failure first; the toast and the dialog dismissal follow.
        super.failedResponse(statusCode, error, headers);
        ToastUtil.show("服务暂不可用,请稍后重试");
        activity.dismissProgressDialog();
    }
}
