/*
 * Callback for the SKU info request. On success it closes the progress dialog, stores the response
 * on the activity and redraws the page. On failure it runs the base handling and only closes the
 * dialog, so skuInfo keeps its old value.
 */
package com.cyrotec.app.mass.mall.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.mall.api.MallApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;

import org.apache.http.Header;

class MallBuySkuActivity$2 extends APICallback<MallApi.MallSkuInfoResponse> {
    final MallBuySkuActivity activity;

    MallBuySkuActivity$2(MallBuySkuActivity activity) {
        this.activity = activity;
    }

    public void completedResponse(IAPIRequest request, MallApi.MallSkuInfoResponse response) {
        this.activity.dismissProgressDialog();
        // skuInfo must be set before renderSkuInfo runs, because that method reads it.
        this.activity.skuInfo = response;
        this.activity.renderSkuInfo();
    }

    @Override
    public void failedResponse(int errorCode, String errorString, Header[] headers) {
        super.failedResponse(errorCode, errorString, headers);
        this.activity.dismissProgressDialog();
    }
}
