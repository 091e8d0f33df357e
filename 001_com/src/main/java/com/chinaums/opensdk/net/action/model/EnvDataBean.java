package com.chinaums.opensdk.net.action.model;

/**
 * The environment part of a request.
 */
public class EnvDataBean {
    public String appName;
    public ExternalSession externalSession;
}
