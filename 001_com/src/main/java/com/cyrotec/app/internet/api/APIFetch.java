/*
 * Declares the fetch operations every binding strategy must provide: asynchronous with a callback,
 * cache-then-network returning a value, and synchronous, each with and without an explicit apiUrl.
 */
package com.cyrotec.app.internet.api;

import com.cyrotec.app.internet.API;

public abstract class APIFetch{
    public abstract <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback);

    public abstract <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, IAPICallback<T> callback);


    public abstract <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request);

    public abstract <T extends IAPIResponse> void fetch(IAPIRequest<T> request, String apiUrl, IAPICallback<T> callback);

    @Deprecated
    public abstract <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, String apiUrl, IAPICallback<T> callback);

    public abstract <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request, String apiUrl);

    /**
     * Cancels by the tag string stagObj.toString(), so a null stagObj throws NullPointerException.
     */
    public void cancel(Object stagObj){
        API.cancelRequest(stagObj.toString());
    }
}
