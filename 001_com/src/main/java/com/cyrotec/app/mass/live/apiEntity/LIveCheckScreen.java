package com.cyrotec.app.mass.live.apiEntity;

/**
 * Whether the anchor already has a screen-share running, and if so where it pushes to and when it
 * ends (epoch seconds).
 */
public class LIveCheckScreen {
    private boolean exist;
    private String pushUrl;
    private long endTime;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
