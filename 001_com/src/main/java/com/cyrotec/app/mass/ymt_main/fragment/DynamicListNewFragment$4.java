/*
 * Success callback for a paged list request. It keeps the page index, the refresh flag and the
 * source tag and name from when the request was made, and passes the typed response with these
 * values to the fragment's static handleListResponse.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;

import rx.functions.Action1;

public class DynamicListNewFragment$4 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicListNewFragment fragment;
    /**
     * These values are fixed at construction, so each response is handled against the page and
     * source that were requested for it.
     */
    final int pageIndex;
    final boolean isRefresh;
    final String sourceTag;
    final String sourceName;

    DynamicListNewFragment$4(DynamicListNewFragment fragment, int pageIndex, boolean isRefresh, String sourceTag, String sourceName) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
        this.isRefresh = isRefresh;
        this.sourceTag = sourceTag;
        this.sourceName = sourceName;
    }

    @Override
    public void call(Object response) {
        // The cast expects the stream to emit UserBusinessCircleListResponse; any other type
        // throws ClassCastException here.
        this.handleResponse((UserInfoApi.UserBusinessCircleListResponse) response);
    }

    public void handleResponse(UserInfoApi.UserBusinessCircleListResponse businessCircleListResponse) {
        if (!PatchProxy.proxy(new Object[]{businessCircleListResponse}, this, changeQuickRedirect, false, 14350, new Class[]{UserInfoApi.UserBusinessCircleListResponse.class}, Void.TYPE).isSupported) {
            DynamicListNewFragment.handleListResponse(this.fragment, businessCircleListResponse, this.pageIndex, this.isRefresh, this.sourceTag, this.sourceName);
        }
    }
}
