/*
 * Receives the main page sku-list response and hands it to the GetMainPageDataCallback given at
 * construction. It does so only for a MainPageSkuListRequest whose response is marked successful.
 * Any other request type, or a failed response, is dropped without a log.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;

public class MainPageController$3 implements IAPICallback<MainPageApi.MainPageSkuListResponse> {
    /**
     * Robust hot-patch hook read by PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final com.cyrotec.app.mass.ymt_main.manager.MainPageController controller;
    final com.cyrotec.app.mass.ymt_main.manager.MainPageController.GetMainPageDataCallback callback;

    MainPageController$3(com.cyrotec.app.mass.ymt_main.manager.MainPageController p1, com.cyrotec.app.mass.ymt_main.manager.MainPageController.GetMainPageDataCallback p2) {
        this.controller = p1;
        this.callback = p2;
    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {
        if (!PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 15089, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            // Checking the request type ties the cast of responseData below to the sku-list
            // request it came from.
            if (request instanceof MainPageApi.MainPageSkuListRequest && response.success) {
                // Unlike the structure handlers, this one does not check responseData for null, so
                // a successful response without a payload reaches onResult as null.
                MainPageApi.MainPageSkuListResponse responseData = (MainPageApi.MainPageSkuListResponse) response.responseData;
                this.callback.onResult(responseData);
            }
        }
    }

    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {
    }
}
