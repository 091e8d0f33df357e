package com.cyrotec.app.plugin.common.util;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;

import rx.Observable;

/**
 * 插件内的 RxAPI 入口，与 internet.api.RxAPI 同一实现；不带页面的调用记在当前页面下。
 */
public class RxAPI extends com.cyrotec.app.internet.api.RxAPI {

    public static <T extends IAPIResponse> Observable<T> fetch(IAPIRequest<T> request) {
        return fetch(request, BaseYMTApp.getInstance().getCurrentPage());
    }

    public static <T extends IAPIResponse> Observable<T> fetchOverCache(IAPIRequest<T> request) {
        return fetchOverCache(request, BaseYMTApp.getInstance().getCurrentPage());
    }
}
