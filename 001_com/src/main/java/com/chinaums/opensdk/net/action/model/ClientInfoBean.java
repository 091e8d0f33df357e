package com.chinaums.opensdk.net.action.model;

/**
 * The client's facts sent with the handshake.
 */
public class ClientInfoBean {
    public String appName;
    public String appVersion;
    public String osType = "android";
    public String osVersion;
    public String deviceModel;
}
