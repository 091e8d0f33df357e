/*
 * Request payload with optional raw bytes and a text form. content starts empty, but the
 * two-argument constructor stores whatever it is given.
 */
package com.cyrotec.app.internet.ymtinternal.entity;

public class Param {
    public byte[] data;
    public String content = "";

    public Param() {
    }

    public Param(String content) {
        this(null, content);
    }

    public Param(byte[] data, String content) {
        this.data = data;
        this.content = content;
    }
}
