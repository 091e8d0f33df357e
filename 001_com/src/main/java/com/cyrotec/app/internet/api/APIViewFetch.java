/*
 * Does the same forwarding as the page strategy, but every call is scoped to an Android View
 * through the InView methods of API.
 */
package com.cyrotec.app.internet.api;

import android.view.View;

import com.cyrotec.app.internet.API;

public class APIViewFetch extends APIFetch {
    /**
     * Set at construction and passed to each call. APIFactory builds this strategy for any View
     * target that is not also a page.
     */
    View view;

    public APIViewFetch(View view) {
        this.view = view;
    }

    @Override
    public <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback) {
        API.fetchInView(request, callback,view);
    }

    /**
     * Both fetchOverCache variants are marked deprecated here, but they still forward to API like
     * the rest.
     */
    @Deprecated
    @Override
    public <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, IAPICallback<T> callback) {
        return API.fetchOverCacheInView(request, callback,view);
    }

    @Override
    public <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request) {
        return API.fetchSynchronizedInView(request,view);
    }

    @Override
    public <T extends IAPIResponse> void fetch(IAPIRequest<T> request, String apiUrl, IAPICallback<T> callback) {
        API.fetchInViewWithTag(request,apiUrl, callback, view);
    }

    @Deprecated
    @Override
    public <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, String apiUrl, IAPICallback<T> callback) {
        return API.fetchOverCacheInViewWithTag(request,apiUrl, callback, view);
    }

    @Override
    public <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request, String apiUrl) {
        return API.fetchSynchronizedInViewWithTag(request, apiUrl, view);
    }
}
