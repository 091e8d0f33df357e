package com.garlevel.base.iprouter.service;

/**
 * Store of the resolved address for each host.
 */
public interface IIPRouterInfo {
    String getHostIp(String host);

    void clearHost(String host);

    void saveLastModifiedTime(String time);

    void saveHost(String host, String resultHost);
}
