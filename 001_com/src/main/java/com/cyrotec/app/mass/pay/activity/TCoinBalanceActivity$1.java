/*
 * Callback for the coin balance request: it closes the activity's progress dialog, then on a good
 * response with data fills the total, unbound and bound balance views through the activity's
 * amountFormat. A failed request instead shows a service-unavailable toast. On an error status or
 * a missing payload the views keep their previous text.
 */
package com.cyrotec.app.mass.pay.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.api.AccountDetailsApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class TCoinBalanceActivity$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TCoinBalanceActivity activity;

    TCoinBalanceActivity$1(TCoinBalanceActivity baseAdapter) {
        super();
        activity = baseAdapter;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse iapiResponse) {
        // The cast assumes the response is a TcoinBalanceXResponse; any other type throws
        // ClassCastException here.
        showBalance(request, (AccountDetailsApi.TcoinBalanceXResponse) iapiResponse);
    }

    public void showBalance(IAPIRequest request, AccountDetailsApi.TcoinBalanceXResponse response) {
        // When a Robust patch takes over this method, isSupported is true and the body below is
        // skipped.
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 3114,
                new Class[]{IAPIRequest.class, AccountDetailsApi.TcoinBalanceXResponse.class}, void.class).isSupported) {
            return;
        }
        // The dialog is closed before the status check so it never stays up on an error response.
        activity.dismissProgressDialog();
        if (response.isStatusError() || response.data == null) {
            return;
        }
        // Amounts arrive in hundredths of a coin
        activity.balanceView.setText(activity.amountFormat.format(response.data.balance / 100d));
        activity.unboundBalanceView.setText(activity.amountFormat.format(response.data.unbound_balance / 100d));
        // Bound balance is not sent but is derived as total minus unbound, e.g. 12345 and 2345
        // give 10000, which is 100 before formatting.
        activity.boundBalanceView.setText(activity.amountFormat.format((response.data.balance - response.data.unbound_balance) / 100d));
    }

    @Override
    public void failedResponse(int code, String msg, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, headers}, this, changeQuickRedirect, false, 3115,
                new Class[]{int.class, String.class, Header[].class}, void.class).isSupported) {
            return;
        }
        super.failedResponse(code, msg, headers);
        activity.dismissProgressDialog();
        ToastUtil.show("服务暂不可用");
    }

}
