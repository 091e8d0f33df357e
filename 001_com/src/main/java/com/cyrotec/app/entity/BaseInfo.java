package com.cyrotec.app.entity;

/**
 * One failed request in the network report: the network kind at the time and the API path.
 */
public class BaseInfo {
    public int netState;
    public String path;

    public BaseInfo(int netState, String path) {
        this.netState = netState;
        this.path = path;
    }
}
