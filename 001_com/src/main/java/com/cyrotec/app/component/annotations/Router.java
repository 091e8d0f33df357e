/*
 * Class-retained type annotation that lists one or more path strings for the annotated class.
 */
package com.cyrotec.app.component.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由标签
 */

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface Router {
    String [] path();
}
