package com.cyrotec.app.fetchers.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How the older APIManager sends a request class: its path, whether a logged-in session signs it,
 * the body form (requestType, APIManager.POST_TYPE_*), timeout in seconds, and caching.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Post {
    String path();

    int timeout() default 15;

    boolean encrypt() default false;

    boolean needLogin() default true;

    boolean gzip() default false;

    int requestType() default 1;

    boolean cache() default false;

    boolean retry() default false;

    int cacheTime() default 0;
}
