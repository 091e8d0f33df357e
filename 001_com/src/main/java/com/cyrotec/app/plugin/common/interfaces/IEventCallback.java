package com.cyrotec.app.plugin.common.interfaces;

/**
 * An event handed to a receiver together with the way to answer it.
 */
public interface IEventCallback<E, T> {
    E getEvent();

    void onCallback(T result);
}
