package com.cyrotec.app.rxbus;

/**
 * The generated "<class>$$EventBinder" of a class with @Receive methods: subscribes the target's
 * handlers and answers what undoes it.
 */
public interface IEventBinder<T> {
    UnBinder binding(T target);
}
