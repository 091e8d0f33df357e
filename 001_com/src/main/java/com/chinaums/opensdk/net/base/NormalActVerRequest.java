package com.chinaums.opensdk.net.base;

/**
 * A request addressed by its action path and version.
 */
public abstract class NormalActVerRequest {
    public abstract String getActionUri();

    public abstract String getActionVersion();
}
