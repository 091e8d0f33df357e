/*
 * Handles the end of the seller main page structure request in the same way as the buyer handler.
 * A successful response with a non-null payload goes to the GetMainPageDataCallback given at
 * construction. Anything else only writes a warning log and leaves the callback uncalled.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.api.MainPageApi;

public class MainPageController$2 implements IAPICallback<MainPageApi.MainPageStructResponse> {
    /**
     * Robust hot-patch hook read by PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final com.cyrotec.app.mass.ymt_main.manager.MainPageController controller;
    final com.cyrotec.app.mass.ymt_main.manager.MainPageController.GetMainPageDataCallback callback;

    MainPageController$2(com.cyrotec.app.mass.ymt_main.manager.MainPageController p1, com.cyrotec.app.mass.ymt_main.manager.MainPageController.GetMainPageDataCallback p2) {
        this.controller = p1;
        this.callback = p2;
    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse responseData) {
        // The body runs only when no patch reports the call as supported.
        if (!PatchProxy.proxy(new Object[]{request, responseData}, this, changeQuickRedirect, false, 15088, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            // A response is usable only when success is true and responseData is non-null. For
            // example, a successful response with a null payload is logged, not delivered.
            if (!responseData.success || responseData.responseData == null) {
                Trace.warnTagged("sellerrMainPage net data is null", "com/cyrotec/app/mass/ymt_main/manager/MainPageController$2");
            } else {
                MainPageApi.MainPageStructResponse response = (MainPageApi.MainPageStructResponse) responseData.responseData;
                this.callback.onResult(response);
            }
        }
    }

    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {
    }
}
