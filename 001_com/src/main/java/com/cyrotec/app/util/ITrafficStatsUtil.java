/*
 * Declares a traffic-recording method and the trafficType codes passed to it.
 */
package com.cyrotec.app.util;

public interface ITrafficStatsUtil {
    int TRAFFIC_TYPE_MOBILE = 1;
    int TRAFFIC_TYPE_WIFI = 2;
    int TRAFFIC_TYPE_ROAMING = 3;
    int TRAFFIC_TYPE_OTHER = 4;
    void recordTraffic(boolean isInout, int trafficType, int value);
}
