/*
 * Abstract Rx form of the fetch operations, which return Observables instead of taking callbacks.
 */
package com.cyrotec.app.internet.api;

import rx.Observable;

public abstract  class IRxAPI {

    public abstract <T extends IAPIResponse> Observable<T> fetch(IAPIRequest<T> request);

    public abstract <T extends IAPIResponse> Observable<T> fetchOverCache(IAPIRequest<T> request);

    /**
     * Static, so it delegates straight to RxAPI.fetchCache, which emits only a cached response.
     */
    public static <T extends IAPIResponse> Observable<T> fetchCache(IAPIRequest<T> request) {
        return RxAPI.fetchCache(request);
    }

    public abstract <T extends IAPIResponse> Observable<T> fetchOverCache(IAPIRequest<T> request, String apiUrl);
}
