/*
 * Mutable holder for three player readings, netSpeed, videoBitrate and autoBitrate, reached
 * through plain getters and setters. The setters do no checks, so any int, negatives included, is
 * stored as given. toString prints all three in one bracketed line for logging.
 */
package com.cyrotec.app.mass.live.apiEntity;

public class LivePlayerReport {
    private int netSpeed;
    private int videoBitrate;
    private int autoBitrate;

    public int getAutoBitrate() {
        return autoBitrate;
    }

    public int getNetSpeed() {
        return netSpeed;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setAutoBitrate(int autoBitrate) {
        this.autoBitrate = autoBitrate;
    }

    public void setNetSpeed(int netSpeed) {
        this.netSpeed = netSpeed;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    @Override
    public String toString() {
        return "LivePlayerReport[netSpeed=" + netSpeed +
                ", videoBitrate=" + videoBitrate +
                ", autoBitrate=" + autoBitrate + "]";
    }
}
