/*
 * Adapts the IRxAPI fetch calls onto RxAPI's static methods and passes along the IStagPage it was
 * built with; that page can be null when the factory found none.
 */
package com.cyrotec.app.internet.api;

import com.cyrotec.app.interfaces.IStagPage;

import rx.Observable;

/**
 * IStagPageAdaptee
 */
public class RxStagPageAPI extends IRxAPI {
    /**
     * Handed unchanged to RxAPI on every call and may be null.
     */
    IStagPage stagPage;

    public RxStagPageAPI(IStagPage stagPage) {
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
