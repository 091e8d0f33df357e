/*
 * Handles one batch of recommended supplies for MainSupplyRecommendPresenter. The reply is tagged
 * with the channel the request was made for and shown with the refresh and load-more flags
 * captured at request time. A non-empty batch then advances the presenter's pageOffset; on failure
 * the view's showLoading is called with the refresh flag.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;

import org.apache.http.Header;

public class MainSupplyRecommendPresenter$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String val$channel;
    final boolean val$isLoadMore;
    final boolean val$isRefresh;
    final MainSupplyRecommendPresenter this$0;

    MainSupplyRecommendPresenter$1(MainSupplyRecommendPresenter this$0, String str, boolean isRefresh, boolean isLoadMore) {
        this.this$0 = this$0;
        this.val$channel = str;
        this.val$isRefresh = isRefresh;
        this.val$isLoadMore = isLoadMore;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The completed reply must be a MainSupplyRecommendResponse, or this cast throws.
        handleRecommendResponse(request, (MainPageApi.MainSupplyRecommendResponse) response);
    }

    public void handleRecommendResponse(IAPIRequest request, MainPageApi.MainSupplyRecommendResponse response) {
        // A patch on changeQuickRedirect that reports this call as supported replaces the body, so
        // neither the view nor the offset changes here.
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 15230, new Class[]{IAPIRequest.class, MainPageApi.MainSupplyRecommendResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The channel is written into the reply before the view receives it, so the reply passed
        // on carries the channel it was requested for.
        response.currentType = this.val$channel;
        this.this$0.view.showRecommendData(this.val$isRefresh, this.val$isLoadMore, response);
        // Here the offset moves after the view call: with pageOffset 40 and pageSize 20, a
        // non-empty batch leaves it at 60, while a null or empty result keeps it at 40.
        if (response.result != null && !response.result.isEmpty()) {
            this.this$0.pageOffset = this.this$0.pageOffset + this.this$0.pageSize;
        }
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void failedResponse(int httpStatusCode, String reason, Header[] header) {
        if (PatchProxy.proxy(new Object[]{new Integer(httpStatusCode), reason, header}, this, changeQuickRedirect, false, 15231, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        this.this$0.view.showLoading(this.val$isRefresh);
    }
}
