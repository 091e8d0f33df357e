package com.alibaba.security.rp.component.scanface.beans;

/**
 * What a liveness check works with: the verification token, the user's name, the local model
 * and the engine settings.
 */
public class GlobalParams {
    public String verifyToken;
    public String userName;
    public String localModelPath;
    public String livenessConfig;
}
