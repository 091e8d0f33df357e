/*
 * API callback for one product-page request, created by loadData with that request's refresh flag.
 * Either outcome dismisses the progress dialog, and a status error stops there. On success it
 * fills the header from a first page, then passes the product list to refreshData.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.text.TextUtils;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.promotion.api.PromotionApi;

import java.util.Iterator;

import org.apache.http.Header;

class PromotionProductActivity$4 extends APICallback {
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        this.activity.dismissProgressDialog();
        if (!response.isStatusError()) {
            PromotionApi.PromotionProductListResponse listResponse = (PromotionApi.PromotionProductListResponse) response;
            if (listResponse == null) {
                return;
            }

            // offset is 0 after a refresh, or on a next-page load with no products held; only then
            // are the banner, header view, layer URL and notices updated.
            if (this.activity.offset == 0) {
                this.activity.showBanner(listResponse.banner);
                this.activity.adapter.addHeaderView(this.activity.headView);
                if (!TextUtils.isEmpty(listResponse.layer)) {
                    this.activity.layerUrl = listResponse.layer;
                }

                if (listResponse.notice != null && listResponse.notice.size() > 0) {
                    // Each notice is followed by <br>, so notices A and B give "A<br>B<br>", which
                    // becomes the adapter's keyword text.
                    StringBuilder builder = new StringBuilder();
                    Iterator iterator = listResponse.notice.iterator();

                    while(iterator.hasNext()) {
                        String s = (String)iterator.next();
                        builder.append(s).append("<br>");
                    }

                    this.activity.adapter.setKeyword(builder.toString());
                }
            }

            if (listResponse.list != null && listResponse.list.size() >= 0) {
                this.activity.refreshData(this.refresh, listResponse.list);
            } else {
                // With no list, a refresh empties the held products and updates the adapter, while
                // a next-page load keeps them; emptyView's visibility is not touched on this path.
                if (this.refresh) {
                    this.activity.products.clear();
                    this.activity.adapter.updateData(this.activity.products);
                }

            }
        }
    }

    public void failedResponse(int code, String error, Header[] headers) {
        this.activity.dismissProgressDialog();
    }

    PromotionProductActivity$4(PromotionProductActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    final PromotionProductActivity activity;
    final boolean refresh;
}
