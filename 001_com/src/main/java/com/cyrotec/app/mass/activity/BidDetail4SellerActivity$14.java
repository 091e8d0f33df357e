/*
 * Click handler for the bid button. It reads and checks the typed price, then asks the image
 * fragment to confirm its selection. It then sends a BidCreateRequestV5 built from purchase_id,
 * price, price_unit, price_type, the trimmed description and the uploaded file names, with $14$1
 * handling the reply. The button is disabled before the request, so a second tap cannot send a
 * duplicate bid.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

class BidDetail4SellerActivity$14 implements View.OnClickListener {
    final BidDetail4SellerActivity this$0;

    BidDetail4SellerActivity$14(BidDetail4SellerActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "create_bid", "" + this.this$0.purchase_id, "");
        // The trimmed price is stored on the activity, so it stays available after this click.
        this.this$0.price = this.this$0.et_my_bid_price.getText().toString().trim();
        if (TextUtils.isEmpty(this.this$0.price)) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.bid_price_err));
        } else if (Double.parseDouble(this.this$0.price) == 0.0D) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.bid_price_err));
        } else if (this.this$0.publishImageFragment.confirm()) {
            this.this$0.showProgressDialog();
            this.this$0.btn_bid.setEnabled(false);
            ArrayList<String> fileNames = new ArrayList<String>();

            Iterator iterator;
            PicNameEntity picName;
            // Only the file names of the uploaded pictures go into the request; videos are
            // uploaded later by the reply handler.
            for (iterator = this.this$0.publishImageFragment.getFileNameList().iterator(); iterator.hasNext(); fileNames.add(picName.getFilename())) {
                picName = (PicNameEntity) iterator.next();
            }

            ArrayList<String> videoPath = (ArrayList<String>) this.this$0.publishImageFragment.getVideoPath();
            API.fetch(new BidApi.BidCreateRequestV5(this.this$0.purchase_id, this.this$0.price, this.this$0.price_unit, this.this$0.price_type, this.this$0.et_bid_detail.getText().toString().trim(), fileNames, null, 0L), new BidDetail4SellerActivity$14$1(this));
        }

    }
}
