package com.chinaums.opensdk.net.action.model;

/**
 * The host app's signed session, sent along with each request when it has a signature.
 */
public class ExternalSession {
    public String sessionId;
    public String signature;
}
