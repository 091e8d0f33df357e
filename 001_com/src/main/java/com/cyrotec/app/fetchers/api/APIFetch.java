/*
 * Defines the ways a request can be sent: blocking, queued with a callback, or synchronous with a
 * callback, each with a tagged form. APIStagPageFetch and APIViewFetch implement them by
 * forwarding to API with their bound context.
 */
package com.cyrotec.app.fetchers.api;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.IAPICallback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class APIFetch {
    public void log( Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 685, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // When no patch claims this method, a null obj throws NullPointerException at toString
        // before anything reaches API.log.
        API.log(obj.toString());
    }

    abstract public <T extends IAPIResponse> T execute(IAPIRequest<T> request);
    abstract public   <T extends IAPIResponse> T executeWithTag(IAPIRequest<T> request, String tag );
    abstract public <T extends IAPIResponse> void enqueue( IAPIRequest<T> request, IAPICallback<T> callback);
    abstract public <T extends IAPIResponse> void enqueueWithTag(IAPIRequest<T> request,String tag,  IAPICallback<T> callback);
    abstract public <T extends IAPIResponse> T executeSync(IAPIRequest<T> request, IAPICallback<T> callback);
    @Deprecated
    abstract public <T extends IAPIResponse> T executeSyncWithTag(IAPIRequest<T> request,String tag,  IAPICallback<T> callback);

    public static ChangeQuickRedirect changeQuickRedirect;
}
