/*
 * Delivers an order-list API result to the owning home page fragment: completedResponse casts the
 * response and forwards it through onOrderResponse to handleOrderList.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.OrderApi;

public class SubMyHomePageFragment$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor; receives every order list.
     */
    final SubMyHomePageFragment fragment;

    public void onOrderResponse(IAPIRequest request, OrderApi.OrderListResponse response) {
        // If the Robust patch proxy reports the call as supported, the method returns and the
        // fragment is not called.
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 14880, new Class[]{IAPIRequest.class, OrderApi.OrderListResponse.class}, void.class).isSupported) {
            return;
        }
        this.fragment.handleOrderList(response);
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // Throws ClassCastException for any other response type.
        onOrderResponse(request, (OrderApi.OrderListResponse) response);
    }
    
    SubMyHomePageFragment$1(SubMyHomePageFragment fragment) {
        this.fragment = fragment;

    }
}
