/*
 * Marks a request type or package as a GET. Runtime retention keeps these settings readable
 * through reflection, and the value gives the path part of the URL.
 */
package com.cyrotec.app.internet.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * get方法的请求注解
 *
 *
 */
@Target({ElementType.PACKAGE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Get {
    /**
     * 请求url的后半部分,如:supply/detail
     */
    String value();

    /**
     * 请求数据编码方式
     */
    int xEncode() default 2;

    /**
     * 请求是否是后台类型
     */
    boolean background() default true;

    /**
     * 用户认证类型
     */
    int authenticationType() default 1;

    // Each default here matches the one in Post except postType, which is 0 for Get and 1 for
    // Post.
    boolean ignoreId() default false;

    /**
     * 是否使用缓存
     */
    boolean useCache() default true;

    /**
     * 请求的内容类型
     */
    int postType() default 0;

    boolean update() default true;

    /**
     * 是否禁用http，只使用https
     */
    boolean useHttps() default false;

    /**
     * 是否使用GZIP压缩;
     */
    boolean gzip() default false;


}
