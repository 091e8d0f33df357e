/*
 * Receives the result of a request started from RefundDetailActivity. The progress dialog is
 * dismissed on both success and failure, but only a non-null response without a status error shows
 * the centered success toast and finishes the activity.
 */
package com.cyrotec.app.mass.order.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

class RefundDetailActivity$17 extends APICallback {
    final RefundDetailActivity activity;

    RefundDetailActivity$17(RefundDetailActivity activity) {
        this.activity = activity;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        this.activity.dismissProgressDialog();
        if (response != null && !response.isStatusError()) {
            ToastUtil.showInCenter("申请纠纷成功");
            this.activity.finish();
        }
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        // On failure the activity stays open and no toast is shown.
        this.activity.dismissProgressDialog();
    }
}
