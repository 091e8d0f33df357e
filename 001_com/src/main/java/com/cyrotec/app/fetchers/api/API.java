package com.cyrotec.app.fetchers.api;

import android.view.View;

import com.cyrotec.app.activityBase.IStagPage;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.fetchers.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.manager.StagManager;
import com.cyrotec.app.util.LogUtil;

/**
 * Static entry of this request stack: sends requests through the app's APIManager with the stag of
 * the view or page they are made for. The enqueue forms report through the callback; the
 * executeSync forms also return what the cache holds; the execute forms block and return the
 * parsed response, or null.
 */
public class API {

    public static void log(String msg) {
        LogUtil.logNet(msg);
    }

    public static <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        BaseYMTApp.getApiManager().enqueueRequest(request, callback, stag);
    }

    public static <T extends IAPIResponse> void enqueue(IAPIRequest<T> request, IAPICallback<T> callback, View view) {
        fetch(request, callback, StagManager.buildStag(view));
    }

    public static <T extends IAPIResponse> void enqueue(IAPIRequest<T> request, IAPICallback<T> callback, IStagPage page) {
        fetch(request, callback, StagManager.getPageStag(page));
    }

    public static <T extends IAPIResponse> T executeSync(IAPIRequest<T> request, IAPICallback<T> callback, View view) {
        return BaseYMTApp.getApiManager().executeRequestSyncWithCallback(request, callback, StagManager.buildStag(view));
    }

    public static <T extends IAPIResponse> T executeSync(IAPIRequest<T> request, IAPICallback<T> callback, IStagPage page) {
        return BaseYMTApp.getApiManager().executeRequestSyncWithCallback(request, callback, StagManager.getPageStag(page));
    }

    public static <T extends IAPIResponse> T execute(IAPIRequest<T> request, View view) {
        return dataOf(BaseYMTApp.getApiManager().fetchSync(request, StagManager.buildStag(view)));
    }

    public static <T extends IAPIResponse> T execute(IAPIRequest<T> request, IStagPage page) {
        return dataOf(BaseYMTApp.getApiManager().fetchSync(request, StagManager.getPageStag(page)));
    }

    public static <T extends IAPIResponse> void enqueueWithTag(IAPIRequest<T> request, String tag, IAPICallback<T> callback, View view) {
        BaseYMTApp.getApiManager().enqueueRequestWithKey(tag, request, callback, StagManager.buildStag(view));
    }

    public static <T extends IAPIResponse> void enqueueWithTag(IAPIRequest<T> request, String tag, IAPICallback<T> callback, IStagPage page) {
        BaseYMTApp.getApiManager().enqueueRequestWithKey(tag, request, callback, StagManager.getPageStag(page));
    }

    public static <T extends IAPIResponse> T executeSyncWithTag(IAPIRequest<T> request, String tag, IAPICallback<T> callback, View view) {
        return BaseYMTApp.getApiManager().executeRequestSync(tag, request, callback, StagManager.buildStag(view));
    }

    public static <T extends IAPIResponse> T executeSyncWithTag(IAPIRequest<T> request, String tag, IAPICallback<T> callback, IStagPage page) {
        return BaseYMTApp.getApiManager().executeRequestSync(tag, request, callback, StagManager.getPageStag(page));
    }

    public static <T extends IAPIResponse> T executeWithTag(IAPIRequest<T> request, String tag, View view) {
        return dataOf(BaseYMTApp.getApiManager().fetchSyncWithPath(tag, request, StagManager.buildStag(view)));
    }

    public static <T extends IAPIResponse> T executeWithTag(IAPIRequest<T> request, String tag, IStagPage page) {
        return dataOf(BaseYMTApp.getApiManager().fetchSyncWithPath(tag, request, StagManager.getPageStag(page)));
    }

    @SuppressWarnings("unchecked")
    private static <T extends IAPIResponse> T dataOf(DataResponse response) {
        return response != null && response.success ? (T) response.data : null;
    }
}
