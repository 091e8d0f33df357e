/*
 * Handles the reply to the get-sign request by opening the market quick-buy popup. A non-error
 * response whose payload has a non-empty trans_no shows the popup with the captured pay
 * description and channel. That path returns without dismissing the progress dialog. Any other
 * completion, and any failure, dismisses the dialog.
 */
package com.cyrotec.app.plugin.common.manager;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.YMTPayApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public final class YmtActionHandler$8 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final int val$payChannel;
    final String val$payDesc;

    /**
     * Arguments arrive as the pay description first, then the pay channel.
     */
    YmtActionHandler$8(String str, int i) {
        this.val$payDesc = str;
        this.val$payChannel = i;
    }

    @Override

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 19096, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!response.isStatusError()) {
            // The cast runs only after the status check; a response of another type still throws
            // ClassCastException here.
            YMTPayApi.GetSignResponse getSignResponse = (YMTPayApi.GetSignResponse) response;
            if (!(getSignResponse == null || getSignResponse.payload == null || TextUtils.isEmpty(getSignResponse.payload.trans_no))) {
                // The early return leaves the progress dialog open while the popup is shown.
                PopupViewManager.getInstance().showMarketQuickBuy(BaseYMTApp.getApp().getCurrentActivity(), this.val$payDesc, new YmtActionHandler$8$1(this), 1, getSignResponse.payload.trans_no, this.val$payChannel);
                return;
            }
        }
        DialogHelper.dismissProgressDialog();
    }

    @Override

    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), content, headers}, this, changeQuickRedirect, false, 19097, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Failure dismisses the dialog without calling the base failedResponse handling.
        DialogHelper.dismissProgressDialog();
    }
}
