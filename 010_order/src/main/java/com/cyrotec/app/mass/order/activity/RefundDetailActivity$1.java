/*
 * Handles the reply to the refund detail request sent by RefundDetailActivity.getData. Both the
 * success and failure paths first dismiss the progress dialog. A usable reply goes to
 * dispatchRefundDetail; anything else shows a centered failure toast and closes the activity.
 */
package com.cyrotec.app.mass.order.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

class RefundDetailActivity$1 extends APICallback {
    final RefundDetailActivity activity;

    RefundDetailActivity$1(final RefundDetailActivity activity) {
        this.activity = activity;
    }

    public void completedResponse(IAPIRequest req, IAPIResponse response) {
        this.activity.dismissProgressDialog();
        if (response != null && !response.isStatusError()) {
            TransactionOrderApi.RefundDetailResponse refundDetailResponse = (TransactionOrderApi.RefundDetailResponse) response;
            // A reply counts as usable only when it has a payload whose refund_status is above
            // zero. A status of 0 or below falls through to the same toast-and-finish path as a
            // network failure.
            if (refundDetailResponse != null && refundDetailResponse.payload != null && refundDetailResponse.payload.refund_status > 0) {
                RefundDetailActivity.dispatchRefundDetail(this.activity, refundDetailResponse);
                return;
            }
        }

        ToastUtil.showInCenter("获取退款详情失败");
        this.activity.finish();
    }

    @Override
    public void failedResponse(int statusCode, String errorMsg, Header[] headers) {
        this.activity.dismissProgressDialog();
        ToastUtil.showInCenter("获取退款详情失败");
        this.activity.finish();
    }
}
