/*
 * Runtime annotation that puts a page id string on a class or package, with a constant holding an
 * ignore marker value.
 */
package com.cyrotec.app.stat.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description： 自定义页面实现页面id注解。
 */
@Target({ElementType.TYPE, ElementType.PACKAGE})
@Retention(RetentionPolicy.RUNTIME)
public @interface PageID {
    String IGNORE = "ignore";

    String value();     //页面id
}
