/*
 * Binds one IStagPage, which is null when APIFactory finds no page, and forwards each of the six
 * APIFetch calls to the same-named static method of API with that page appended as the last
 * argument. Every method first asks PatchProxy whether a loaded patch replaces it, and falls
 * through to API only when none does.
 */
package com.cyrotec.app.fetchers.api;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.IAPICallback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.activityBase.IStagPage;

public class APIStagPageFetch extends APIFetch {
    /**
     * Set once by the constructor and handed to API unchanged on every call, null included.
     */
    IStagPage stagPage;



    public APIStagPageFetch(IStagPage stagPage) {
        this.stagPage = stagPage;
    }

    @Override
    public <T extends IAPIResponse> void enqueue(IAPIRequest<T> request, IAPICallback<T> callback) {
        if (PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 740, new Class[]{IAPIRequest.class, IAPICallback.class}, Void.TYPE).isSupported) {
            return;
        }
        API.enqueue(request, callback, stagPage);
    }


    @Override
    public <T extends IAPIResponse> T executeSync(IAPIRequest<T> request, IAPICallback<T> callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 741, new Class[]{IAPIRequest.class, IAPICallback.class}, IAPIResponse.class);
        if (proxyResult.isSupported) {
            // The (T) cast is unchecked; a patch result of the wrong type fails with
            // ClassCastException only where the caller uses it.
            return (T) proxyResult.result;
        }
        // Unlike enqueue, this both takes a callback and returns a response; request and callback
        // pass to API together with the page.
        return API.executeSync(request, callback, stagPage);
    }



    @Override
    public <T extends IAPIResponse> T execute(IAPIRequest<T> request) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 742, new Class[]{IAPIRequest.class}, IAPIResponse.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        return API.execute(request, stagPage);
    }


    @Override
    public <T extends IAPIResponse> void enqueueWithTag(IAPIRequest<T> request, String tag, IAPICallback<T> callback) {
        if (PatchProxy.proxy(new Object[]{request, tag, callback}, this, changeQuickRedirect, false, 743, new Class[]{IAPIRequest.class, String.class, IAPICallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tag goes to API as given; this class neither checks nor generates it, and
        // ApiTagHelper holds the tag generators.
        API.enqueueWithTag(request, tag, callback, stagPage);
    }


    @Override
    public <T extends IAPIResponse> T executeSyncWithTag(IAPIRequest<T> request, String tag, IAPICallback<T> callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, tag, callback}, this, changeQuickRedirect, false, 744, new Class[]{IAPIRequest.class, String.class, IAPICallback.class}, IAPIResponse.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        return API.executeSyncWithTag(request, tag, callback, stagPage);
    }


    @Override
    public <T extends IAPIResponse> T executeWithTag(IAPIRequest<T> request, String tag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, tag}, this, changeQuickRedirect, false, 745, new Class[]{IAPIRequest.class, String.class}, IAPIResponse.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // Same forwarding as execute, with the tag added before the page.
        return API.executeWithTag(request, tag, stagPage);
    }



    public static ChangeQuickRedirect changeQuickRedirect;
}
