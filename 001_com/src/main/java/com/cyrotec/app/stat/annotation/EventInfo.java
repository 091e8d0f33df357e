/*
 * Marks methods with an array of event strings, retained at runtime so reflection can read them.
 */
package com.cyrotec.app.stat.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventInfo {
    String[] value() ;
}
