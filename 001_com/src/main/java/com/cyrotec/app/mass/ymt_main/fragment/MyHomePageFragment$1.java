/*
 * API callback that takes the finished response of an order-list request and hands it to the
 * enclosing fragment's handleOrderListResponse. Unlike the event binders, it keeps a strong
 * reference to the fragment.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.OrderApi;

public class MyHomePageFragment$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyHomePageFragment fragment;

    MyHomePageFragment$1(MyHomePageFragment myHomePageFragment) {
        this.fragment = myHomePageFragment;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        // The cast assumes this callback is only attached to order-list requests; any other
        // response type throws ClassCastException here.
        onOrderListResponse(iAPIRequest, (OrderApi.OrderListResponse) iAPIResponse);
    }

    public void onOrderListResponse(IAPIRequest iAPIRequest, OrderApi.OrderListResponse orderListResponse) {
        // If a Robust patch reports isSupported, the patch handles the response instead of this
        // body.
        if (PatchProxy.proxy(new Object[]{iAPIRequest, orderListResponse}, this, changeQuickRedirect, false, 14557, new Class[]{IAPIRequest.class, OrderApi.OrderListResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        this.fragment.handleOrderListResponse(orderListResponse);
    }
}
