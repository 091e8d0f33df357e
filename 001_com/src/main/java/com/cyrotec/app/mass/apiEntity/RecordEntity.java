package com.cyrotec.app.mass.apiEntity;

/**
 * One record line of a seller: what happened (info) and when (time), both as shown text.
 */
public class RecordEntity {
    private String info;
    private String time;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
