package com.cyrotec.app.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a handler of RxEvents events: the tags it takes, the thread it runs on (0 the posting
 * thread, 1 the main thread, 2 a background thread) and whether the last sticky event is
 * delivered on binding. The class's $$EventBinder subscribes it.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Receive {
    String[] tag();

    int thread() default 0;

    boolean isSticky() default false;
}
