// Stand-in for the Weex SDK (com.taobao.weex): marks a component class.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Component {
    String[] names() default {};

    boolean lazyload() default true;

    boolean appendTree() default false;

    boolean usingHolder() default false;
}
