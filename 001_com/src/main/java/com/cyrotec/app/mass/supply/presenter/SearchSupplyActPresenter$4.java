/*
 * Receives the result of a purchase-half request for SearchSupplyActPresenter. Completed responses
 * are cast to SearchApi.PurchaseHalfResponse and passed to handleResponse, and failures leave the
 * presenter and view unchanged.
 */
package com.cyrotec.app.mass.supply.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.supply.api.SearchApi;

import org.apache.http.Header;

public class SearchSupplyActPresenter$4 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchSupplyActPresenter presenter;

    SearchSupplyActPresenter$4(SearchSupplyActPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // Any other response type makes this cast throw ClassCastException.
        handleResponse(request, (SearchApi.PurchaseHalfResponse) response);
    }

    public void handleResponse(IAPIRequest iRequest, SearchApi.PurchaseHalfResponse response) {
    }

    @Override
    public void failedResponse(int httpStatus, String errordesc, Header[] responseHeaders) {

    }
}
