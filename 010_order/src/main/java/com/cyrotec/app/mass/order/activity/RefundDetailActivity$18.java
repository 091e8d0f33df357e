/*
 * Receives the result of an agree-or-reject refund request for RefundDetailActivity, with agree
 * fixed at construction. Both outcomes dismiss the progress dialog. Only a non-null response
 * without a status error shows a toast and finishes the activity; failedResponse leaves the
 * activity open.
 */
package com.cyrotec.app.mass.order.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

class RefundDetailActivity$18 extends APICallback {
    final RefundDetailActivity activity;
    final boolean agree;

    RefundDetailActivity$18(RefundDetailActivity activity, boolean agree) {
        this.activity = activity;
        this.agree = agree;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        this.activity.dismissProgressDialog();
        if (response != null && !response.isStatusError()) {
            // When agree is true the agreement message is shown, and when it is false the
            // rejection message is shown.
            if (this.agree) {
                ToastUtil.showInCenter("同意退款成功");
            } else {
                ToastUtil.showInCenter("拒绝退款成功");
            }
            this.activity.finish();
        }
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        this.activity.dismissProgressDialog();
    }
}
