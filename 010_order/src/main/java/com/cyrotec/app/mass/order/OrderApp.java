/*
 * The plugin application object stores itself as a static singleton when created, then starts two
 * asynchronous config fetches, one for order settings and one for bank settings. Each callback
 * acts only when the response status is not an error. It then casts the response to the expected
 * type and asks it to update its stored config.
 */
package com.cyrotec.app.mass.order;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.mass.order.api.YMTPayApi;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.plugin.common.YmtPluginApp;

public class OrderApp extends YmtPluginApp {
    public static OrderApp instance;

    public static OrderApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before the fetches start, so getInstance returns this object from here on
        // and returns null before onCreate runs.
        instance = this;
        API.fetch(new TransactionOrderApi.OrderConfigRequest(), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest ymtRequest, IAPIResponse ymtResponse) {
                if(!ymtResponse.isStatusError()){
                    TransactionOrderApi.OrderConfigResponse response = (TransactionOrderApi.OrderConfigResponse) ymtResponse;
                    if(response != null){
                        response.updateConfig();
                    }
                }
            }
        });

        API.fetch(new YMTPayApi.BankConfigYMTRequest(), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest ymtRequest, IAPIResponse ymtResponse) {
                // The cast assumes the API layer answers BankConfigYMTRequest with a
                // BankConfigResponse; any other type would throw ClassCastException here.
                if(!ymtResponse.isStatusError()){
                    YMTPayApi.BankConfigResponse response = (YMTPayApi.BankConfigResponse) ymtResponse;
                    if(response != null){
                        response.updateConfig();
                    }
                }
            }
        });
    }
}
