package com.cyrotec.app.plugin.common.interfaces;

/**
 * A callback that only receives the answer; it carries no event of its own.
 */
public abstract class SimpleEventCallback<T> implements IEventCallback<Object, T> {
    @Override
    public Object getEvent() {
        return null;
    }
}
