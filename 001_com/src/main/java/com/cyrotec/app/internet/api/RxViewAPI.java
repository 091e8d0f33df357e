/*
 * Uses the same delegation as the page adapter but carries an Android View, so each fetch, cached
 * fetch or keyed cached fetch goes to the RxAPI overload that takes a View.
 */
package com.cyrotec.app.internet.api;

import android.view.View;

import rx.Observable;

/**
 * View
 */
public class RxViewAPI extends IRxAPI {
    /**
     * The View passed to RxAPI on every call.
     */
    View stagPage;

    public RxViewAPI(View stagPage) {
        this.stagPage = stagPage;
    }

    @Override
    public <T extends IAPIResponse> Observable<T> fetch(IAPIRequest<T> api) {
        return RxAPI.fetch(api, stagPage);
    }

    @Override
    public <T extends IAPIResponse> Observable<T> fetchOverCache(IAPIRequest<T> api) {
        return RxAPI.fetchOverCache(api, stagPage);
    }

    @Override
    public <T extends IAPIResponse> Observable<T> fetchOverCache(IAPIRequest<T> api, String key) {
        return RxAPI.fetchOverCache(api, key, stagPage);
    }
}
