/*
 * Handles the reply to the purchase-detail request for BidDetail4SellerActivity. A good reply with
 * a result fills the shared purchase section, then one of three page sections chosen by the
 * activity's pageType. Any other outcome closes the activity with a load-failure toast. Every path
 * first dismisses the progress dialog that was opened before the request.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

class BidDetail4SellerActivity$1 extends APICallback {
    final BidDetail4SellerActivity this$0;

    BidDetail4SellerActivity$1(BidDetail4SellerActivity activity) {
        this.this$0 = activity;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        this.this$0.dismissProgressDialog();
        // The cast assumes the reply type is BidPurchaseDetailResponse, the type both detail
        // requests are read as.
        BidApi.BidPurchaseDetailResponse detailResponse = (BidApi.BidPurchaseDetailResponse) response;
        if (!detailResponse.isStatusError()) {
            if (detailResponse.result != null) {
                // fillPurchaseInfo runs first so buyerName and buyer_customer_id are set before
                // later dialogs and clicks read them.
                this.this$0.fillPurchaseInfo(detailResponse.result);
                // A pageType other than time_over or bided, including null, falls through to the
                // bid-creation view.
                if ("time_over".equals(this.this$0.pageType)) {
                    this.this$0.fillBidOverView();
                } else if ("bided".equals(this.this$0.pageType)) {
                    this.this$0.fillBidedView(detailResponse.result);
                } else {
                    this.this$0.fillBidCreateView(detailResponse.result);
                }
            } else {
                // A success status that carries no result is handled the same way as an error
                // status.
                this.this$0.finish();
                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.bid_purchase_get_detail_fail));
            }
        } else {
            this.this$0.finish();
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.bid_purchase_get_detail_fail));
        }

    }

    /**
     * Transport failure: the superclass handler runs, then the dialog is dismissed and the page
     * closes with the same toast as a bad reply.
     */
    public void failedResponse(int statusCode, String content, Header[] headers) {
        super.failedResponse(statusCode, content, headers);
        this.this$0.dismissProgressDialog();
        this.this$0.finish();
        ToastUtil.show(YMTApp.getApp().getMutableString(R.string.bid_purchase_get_detail_fail));
    }
}
