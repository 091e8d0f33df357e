package com.cyrotec.app.stat.ymtinternal.entity;

/**
 * One day's traffic of one app version on one network kind (wifi or not), in bytes per kind of
 * content. time is the day as yyyy-MM-dd.
 */
public class TrafficData {
    public int f_code;
    public boolean wifi;
    public String time;
    public int apk;
    public int download;
    public int image_down;
    public int video_down;
}
