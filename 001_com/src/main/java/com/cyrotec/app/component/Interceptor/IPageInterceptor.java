/*
 * Contract for a hook that maps one PageInfo to another.
 */
package com.cyrotec.app.component.Interceptor;

import com.cyrotec.app.component.router.PageInfo;

/**
 * 页面拦截器
 */

public interface IPageInterceptor {
    PageInfo intercept(PageInfo pageInfo);
}
