/*
 * Runtime-visible method annotation that holds a list of integer codes and a list of message
 * strings, each with a one-element default.
 */
package com.cyrotec.app.mass;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * EventFilter 事件过滤器
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface EventFilter {
    int[] what() default {0};

    String[] msg() default {""};
}
