package com.cyrotec.app.internet.ymtinternal.entity;

/**
 * A server answer with an error HTTP status (404, 5xx...).
 */
public class ServerErrorEntity extends RequestErrorEntity {
    public int code;
}
