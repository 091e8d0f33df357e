/*
 * Handles one page of the supply list for MainSupplyListPresenter, using the refresh and load-more
 * flags captured when the request was sent. A non-empty page advances the presenter's shared
 * pageIndex, and the reply goes to the view; a failed request shows the view's error state.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;

import org.apache.http.Header;

public class MainSupplyListPresenter$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final boolean val$isLoadMore;
    final boolean val$isRefresh;
    final MainSupplyListPresenter this$0;

    MainSupplyListPresenter$1(MainSupplyListPresenter this$0, boolean isRefresh, boolean isLoadMore) {
        this.this$0 = this$0;
        this.val$isRefresh = isRefresh;
        this.val$isLoadMore = isLoadMore;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // Every completed reply is cast to MainSupplyResponse, so the request must be one that
        // yields that type.
        handleSupplyResponse(request, (MainPageApi.MainSupplyResponse) response);
    }

    public void handleSupplyResponse(IAPIRequest request, MainPageApi.MainSupplyResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 15223, new Class[]{IAPIRequest.class, MainPageApi.MainSupplyResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The index grows by pageSize only for a non-empty page: with pageIndex 0 and pageSize 20,
        // a page of results moves it to 20, while a null or empty result leaves it at 0.
        if (response.result != null && !response.result.isEmpty()) {
            this.this$0.pageIndex = this.this$0.pageIndex + this.this$0.pageSize;
        }
        // The index has already been advanced before this call, so the view is notified after the
        // presenter points past this page.
        this.this$0.view.showSupplyList(this.val$isRefresh, this.val$isLoadMore, response);
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void failedResponse(int httpStatusCode, String reason, Header[] header) {
        if (PatchProxy.proxy(new Object[]{new Integer(httpStatusCode), reason, header}, this, changeQuickRedirect, false, 15224, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        this.this$0.view.showError();
    }
}
