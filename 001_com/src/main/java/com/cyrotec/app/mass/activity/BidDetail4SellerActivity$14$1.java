/*
 * Handles the reply to the bid-creation request. On success it updates the continue-bid row from
 * purchase_can_bid and queues each selected video for upload under the new bid_id. It then shows a
 * dialog whose two buttons are the $14$1$1 and $14$1$2 listeners. On a status error or transport
 * failure it only re-enables btn_bid so the seller can retry. The progress dialog is dismissed
 * first on every path.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.mass.apiEntityV5.UploadVideoEntityV5;
import com.cyrotec.app.mass.manager.PopupViewManager;
import com.cyrotec.app.mass.manager.UploadVideoManagerV5;
import com.cyrotec.app.mass.pluginConnector.APICallback;

import org.apache.http.Header;

import java.util.Iterator;

class BidDetail4SellerActivity$14$1 extends APICallback {
    final BidDetail4SellerActivity$14 this$1;

    BidDetail4SellerActivity$14$1(BidDetail4SellerActivity$14 listener) {
        this.this$1 = listener;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        this.this$1.this$0.dismissProgressDialog();
        BidApi.BidCreateResponseV5 createResponse = (BidApi.BidCreateResponseV5) response;
        if (!createResponse.isStatusError()) {
            // A purchase_can_bid of 0 hides the continue-bid row; any other value, for example 2,
            // is formatted into the purchase_wait_to_bid text.
            if (createResponse.purchase_can_bid == 0) {
                this.this$1.this$0.ll_continue_bid.setVisibility(View.GONE);
            } else {
                this.this$1.this$0.tv_continue_bid.setText(YMTApp.getApp().getMutableString(R.string.purchase_wait_to_bid, new Object[]{createResponse.purchase_can_bid}));
            }

            String videoPath;
            // The loop's update clause runs the upload after the body reads the next path, so each
            // path is uploaded once. Uploads happen only here, because each one needs the bid_id
            // from this reply.
            for (Iterator iterator = this.this$1.this$0.publishImageFragment.getVideoPath().iterator(); iterator.hasNext(); UploadVideoManagerV5.getInstance().uploadVideo(new UploadVideoEntityV5(videoPath, createResponse.bid_id, 3))) {
                videoPath = (String) iterator.next();
            }

            // canTryBid is true only for a positive count; when it is false, the dialog's second
            // line and first button label are empty strings.
            boolean canTryBid = createResponse.purchase_can_bid > 0;
            PopupViewManager.showLinkDialog(this.this$1.this$0, YMTApp.getApp().getMutableString(R.string.already_bid_to, new Object[]{this.this$1.this$0.buyerName}), canTryBid ? YMTApp.getApp().getMutableString(R.string.purchase_wait_to_bid, new Object[]{createResponse.purchase_can_bid}) : "", canTryBid ? YMTApp.getApp().getMutableString(R.string.purchase_start_another_bid_now) : "", new BidDetail4SellerActivity$14$1$1(this), YMTApp.getApp().getMutableString(R.string.purchase_start_another_bid_later), new BidDetail4SellerActivity$14$1$2(this));
        } else {
            // On a status error no dialog appears, and the button that was disabled before sending
            // is enabled again.
            this.this$1.this$0.btn_bid.setEnabled(true);
        }

    }

    /**
     * Transport failure: after the superclass handler runs, it recovers the same way as a status
     * error.
     */
    public void failedResponse(int statusCode, String content, Header[] headers) {
        super.failedResponse(statusCode, content, headers);
        this.this$1.this$0.dismissProgressDialog();
        this.this$1.this$0.btn_bid.setEnabled(true);
    }
}
