package com.chinaums.opensdk.net;

/**
 * How long a request may take.
 */
public enum Timeout {
    SHORT(10000), NORMAL(30000), LONG(60000);

    public final int millis;

    Timeout(int millis) {
        this.millis = millis;
    }
}
