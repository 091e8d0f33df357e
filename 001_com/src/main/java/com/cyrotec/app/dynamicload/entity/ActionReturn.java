package com.cyrotec.app.dynamicload.entity;

/**
 * What a plugin router answers for an action. status is 0 when handled; -2 means no plugin or no
 * router took it.
 */
public class ActionReturn {
    public int status;
    public Object data;
}
