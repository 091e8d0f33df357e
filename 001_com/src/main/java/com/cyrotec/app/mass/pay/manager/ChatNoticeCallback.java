/*
 * Handles the server's reply to a chat order notice request by closing the progress dialog on
 * either outcome. completedResponse only casts the generic response and forwards it to
 * onChatNoticeResponse, which holds the success path, while failedResponse covers failed requests.
 */
package com.cyrotec.app.mass.pay.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.api.TransactionOrderApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class ChatNoticeCallback extends APICallback {
    final TradingOrderBtnActionManager manager;

    ChatNoticeCallback(TradingOrderBtnActionManager manager) {
        this.manager = manager;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast assumes the request was built to yield a ChatOrderNoticeResponse; any other
        // response type throws ClassCastException here.
        onChatNoticeResponse(request, (TransactionOrderApi.ChatOrderNoticeResponse) response);
    }

    public void onChatNoticeResponse(IAPIRequest request, TransactionOrderApi.ChatOrderNoticeResponse chatOrderNoticeResponse) {
        // When a Robust hot patch is loaded for this method and reports support, the patched code
        // runs instead and nothing below executes.
        if (PatchProxy.proxy(new Object[]{request, chatOrderNoticeResponse}, this, changeQuickRedirect, false, 3445, new Class[]{IAPIRequest.class, TransactionOrderApi.ChatOrderNoticeResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        // A response with an error status gets no toast, but the progress dialog above has already
        // been dismissed.
        if (!chatOrderNoticeResponse.isStatusError()) {
            ToastUtil.show("提醒成功");
        }
    }

    @Override
    public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMessage, headers}, this, changeQuickRedirect, false, 3446, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The base callback processes the error before the progress dialog is closed.
        super.failedResponse(errorCode, errorMessage, headers);
        DialogHelper.dismissProgressDialog();
    }
}
