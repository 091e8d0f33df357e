/*
 * Declares the API access calls a plugin gets from the host. There are three forms: a blocking
 * fetch that returns a response, a fetch that reports through a callback, and a cache-aware fetch
 * that takes a callback and also returns a response.
 */
package com.cyrotec.app.mass.pluginConnector.interfaces;

import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;

/**
 * API封装接口
 *
 */

public interface IAPIManager {

    <T extends IAPIResponse> T fetchSynchronized(IAPIRequest apiRequest);

    /**
     * Returns nothing, so any result of the request reaches the caller only through apiCallback.
     */
    void fetch(IAPIRequest apiRequest, IAPICallback apiCallback);

    <T extends IAPIResponse> T fetchOverCache(IAPIRequest apiRequest, IAPICallback apiCallback);

}
