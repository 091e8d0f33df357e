package com.lorritor;

/**
 * A prepared request: the address and the encoded body.
 */
public class PreparedRequest {
    public final String url;
    public final String body;

    public PreparedRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }
}
