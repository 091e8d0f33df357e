/*
 * Binds one View and forwards each of the six APIFetch calls to the same-named static method of
 * API with the view appended as the last argument. PatchProxy first gets the chance to serve each
 * call from a loaded patch.
 */
package com.cyrotec.app.fetchers.api;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.IAPICallback;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class APIViewFetch extends APIFetch {
    /**
     * Held by a strong reference for as long as this fetch object is reachable, and never checked
     * for null here.
     */
    View view;


    public APIViewFetch(View view) {
        this.view = view;
    }

    @Override
    public <T extends IAPIResponse> void enqueue(IAPIRequest<T> request, IAPICallback<T> callback) {
        if (PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 746, new Class[]{IAPIRequest.class, IAPICallback.class}, Void.TYPE).isSupported) {
            // Returning here skips API.enqueue entirely, so this method queues nothing.
            return;
        }
        API.enqueue(request, callback, view);
    }


    @Override
    public <T extends IAPIResponse> T executeSync(IAPIRequest<T> request, IAPICallback<T> callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 747, new Class[]{IAPIRequest.class, IAPICallback.class}, IAPIResponse.class);
        if (proxyResult.isSupported) {
            // The patch result is cast to T without a runtime check, because generic types are
            // erased.
            return (T) proxyResult.result;
        }
        return API.executeSync(request, callback, view);
    }



    @Override
    public <T extends IAPIResponse> T execute(IAPIRequest<T> request) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 748, new Class[]{IAPIRequest.class}, IAPIResponse.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // The response type T is fixed by the request's type parameter, so callers get the typed
        // response without casting.
        return API.execute(request, view);
    }


    @Override
    public <T extends IAPIResponse> void enqueueWithTag(IAPIRequest<T> request, String tag, IAPICallback<T> callback) {
        if (PatchProxy.proxy(new Object[]{request, tag, callback}, this, changeQuickRedirect, false, 749, new Class[]{IAPIRequest.class, String.class, IAPICallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Tag, callback and view pass to API in that order after the request.
        API.enqueueWithTag(request, tag, callback, view);
    }


    @Override
    public <T extends IAPIResponse> T executeSyncWithTag(IAPIRequest<T> request, String tag, IAPICallback<T> callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, tag, callback}, this, changeQuickRedirect, false, 750, new Class[]{IAPIRequest.class, String.class, IAPICallback.class}, IAPIResponse.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // Marked deprecated in APIFetch but still forwarded the same way as the untagged
        // executeSync.
        return API.executeSyncWithTag(request, tag, callback, view);
    }


    @Override
    public <T extends IAPIResponse> T executeWithTag(IAPIRequest<T> request, String tag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, tag}, this, changeQuickRedirect, false, 751, new Class[]{IAPIRequest.class, String.class}, IAPIResponse.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        return API.executeWithTag(request, tag, view);
    }



    public static ChangeQuickRedirect changeQuickRedirect;
}
