/*
 * Tags classes with page name, business and owner strings, retained at runtime so reflection can
 * read them.
 */
package com.cyrotec.app.stat.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageInfo {

    String pageName();

    String business();

    /**
     * Optional; empty string when not given.
     */
    String pageSubtitle() default "";
    //责任人
    String owner();
}
