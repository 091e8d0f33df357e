package com.lorritor;

/**
 * A prepared request: the address and the encoded body.
 */
public class e {
    public final String url;
    public final String body;

    public e(String url, String body) {
        this.url = url;
        this.body = body;
    }
}
