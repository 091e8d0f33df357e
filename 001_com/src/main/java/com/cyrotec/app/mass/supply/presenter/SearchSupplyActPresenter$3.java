/*
 * Processes the search-window list returned for SearchSupplyActPresenter by sorting each
 * SearchWindowsEntity on its style string. The hot_sale and purchase_intenion_window entries are
 * stored on the presenter for later use. A little_icon entry is shown right away through the view.
 * Entries with a null or unrecognised style are ignored, and a failed request changes nothing.
 */
package com.cyrotec.app.mass.supply.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.supply.api.SearchApi;
import com.cyrotec.app.mass.supply.apiEntity.SearchWindowsEntity;

import org.apache.http.Header;

public class SearchSupplyActPresenter$3 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final SearchSupplyActPresenter presenter;

    SearchSupplyActPresenter$3(SearchSupplyActPresenter presenter){
        super();
        this.presenter = presenter;
    }
    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // Any other response type makes this cast throw ClassCastException.
        handleResponse(request, (SearchApi.SupplyOptionEntityResponse) response);
    }

    public void handleResponse(IAPIRequest iRequest, SearchApi.SupplyOptionEntityResponse response) {

        if (PatchProxy.proxy(new Object[]{iRequest, response}, this, changeQuickRedirect, false, 5724, new Class[]{IAPIRequest.class, SearchApi.SupplyOptionEntityResponse.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null response or null data leaves hotSaleWindow and purchaseIntentionWindow at their
        // previous values.
        if (response != null) {
            if (response.data != null) {
                // Scans every entry. When a style repeats, the last hot_sale or
                // purchase_intenion_window entry overwrites earlier ones, while each little_icon
                // entry with a result makes its own showLittleIcon call.
                for (SearchWindowsEntity entity : response.data) {
                    if (entity.style != null && entity.style.equals("hot_sale")) {
                        presenter.hotSaleWindow = entity;
                    } else if (entity.style != null && entity.style.equals("purchase_intenion_window")) {
                        presenter.purchaseIntentionWindow = entity;
                    } else if (entity.style!= null && entity.style.equals("little_icon")){
                        // A little_icon entry whose result is null is skipped without touching the
                        // view.
                        if(entity.result!= null) presenter.view.showLittleIcon(entity.result);
                    }
                }

            }
        }
    }

    @Override
    public void failedResponse(int httpStatus, String errordesc, Header[] responseHeaders) {

    }

}
