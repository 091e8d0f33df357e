/*
 * Binds every fetch variant to one page by forwarding the request, callback and optional apiUrl to
 * the matching page-scoped static method on API.
 */
package com.cyrotec.app.internet.api;

import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.API;

public class APIStagPageFetch extends APIFetch {
    /**
     * May be null when APIFactory finds no page to bind; it is passed on to API as it is.
     */
    IStagPage stagPageInterface;

    public APIStagPageFetch(IStagPage stagPageInterface) {
        this.stagPageInterface = stagPageInterface;
    }

    @Override
    public <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback) {
        API.fetchInPage(request,callback,stagPageInterface);
    }

    @Override
    public <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, IAPICallback<T> callback) {
        return API.fetchOverCacheInPage(request, callback,stagPageInterface);
    }

    @Override
    public <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request) {
        return API.fetchSynchronizedInPage(request,stagPageInterface);
    }

    /**
     * The apiUrl overloads go to the WithTag methods of API and pass apiUrl through unchanged,
     * together with the page.
     */
    @Override
    public <T extends IAPIResponse> void fetch(IAPIRequest<T> request, String apiUrl, IAPICallback<T> callback) {
        API.fetchInPageWithTag(request, apiUrl, callback, stagPageInterface);
    }

    @Override
    public <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, String apiUrl, IAPICallback<T> callback) {
        return API.fetchOverCacheInPageWithTag(request, apiUrl, callback, stagPageInterface);
    }

    @Override
    public <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request, String apiUrl) {
        return API.fetchSynchronizedInPageWithTag(request, apiUrl, stagPageInterface);
    }
}
