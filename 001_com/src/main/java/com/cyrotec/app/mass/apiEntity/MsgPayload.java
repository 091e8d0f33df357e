package com.cyrotec.app.mass.apiEntity;

/**
 * The arguments a push message carries in its payload.
 */
public class MsgPayload {
    public String arg1;
    public String arg2;
    public String arg3;
}
