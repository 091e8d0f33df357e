/*
 * Field annotation kept in class files but not at runtime, giving an optional name and a required
 * flag that defaults to false.
 */
package com.cyrotec.app.component.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS) @Target(ElementType.FIELD) public @interface Param {
    /**
     * 名字 in component
     * @return name
     */
    String name() default "";

    boolean required() default false;
}
