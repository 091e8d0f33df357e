/*
 * Public-field holder for a type code, target text, timestamp and bar status.
 */
package com.cyrotec.app.push.entity;

public class ActEntity {

    public int type;

    public String targets;

    public long timestamp;

    public String barStatus;

}
