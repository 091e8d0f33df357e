package com.cyrotec.app.component.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so it can be read by reflection. process defaults to empty.
 */
@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE) public @interface Component {
    /**
     * 名字 in component
     * @return name
     */
    String name();

    /**
     * 进程名字 IPC use
     * @return process
     */
    String process() default "";
}
