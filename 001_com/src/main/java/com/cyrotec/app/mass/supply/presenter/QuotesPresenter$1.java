/*
 * Passes the result of a search request from QuotesPresenter on to its view. A completed response
 * is cast to SearchApi.SearchSupplyResponse and forwarded to view.showQuotes, together with the
 * refresh flag captured at construction. A failed request shows the quotes error state. Both
 * result paths first ask PatchProxy.proxy whether the changeQuickRedirect hook handles the call,
 * and they return at once when isSupported is true.
 */
package com.cyrotec.app.mass.supply.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.supply.api.SearchApi;

import org.apache.http.Header;

public class QuotesPresenter$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owning presenter; its view field receives every result and error.
     */
    final QuotesPresenter presenter;
    /**
     * Fixed when the callback is created and passed unchanged to every showQuotes call it makes.
     */
    final boolean refresh;

    QuotesPresenter$1(QuotesPresenter presenter, boolean refresh) {
        super();
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast throws ClassCastException if the API layer delivers any other response type.
        handleResponse(request, (SearchApi.SearchSupplyResponse) response);
        return;
    }

    @Override
    public void failedResponse(int httpStatus, String errordesc, Header headers[]) {
        if (PatchProxy.proxy(new Object[]{
                new Integer(httpStatus), errordesc, headers
        }, this, changeQuickRedirect, false, 5713, new Class[]{
                Integer.TYPE, java.lang.String.class, Header[].class
        }, Void.TYPE).isSupported) {
            return;
        } else {
            presenter.view.showQuotesError();
            return;
        }
    }

    public void handleResponse(IAPIRequest request, final com.cyrotec.app.mass.supply.api.SearchApi.SearchSupplyResponse response) {
        if (PatchProxy.proxy(new Object[]{
                request, response
        }, this, changeQuickRedirect, false, 5714, new Class[]{
                com.cyrotec.app.internet.api.IAPIRequest.class, com.cyrotec.app.mass.supply.api.SearchApi.SearchSupplyResponse.class
        }, Void.TYPE).isSupported) {
            return;
        }
        // A null response is dropped silently: neither showQuotes nor showQuotesError is called.
        if (response != null) {
            presenter.view.showQuotes(refresh, response);
        }
    }
}
