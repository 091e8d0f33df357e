/*
 * Plain mutable holder for one video segment's index and its start and end times as ints, with
 * setters that apply no checks and a toString for logging.
 */
package com.cyrotec.hybrid.video.model;

import androidx.annotation.NonNull;

/**
 * 视频片段
 */
public class Clip {
    private int index;
    private int startTime;
    private int endTime;

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    @NonNull
    @Override
    public String toString() {
        // Yields text such as Clip[index=2, startTime=0, endTime=1500]; values print exactly as
        // set, so an end earlier than the start shows unchanged.
        StringBuilder sb = new StringBuilder();
        sb.append("Clip");
        sb.append("[index=").append(index);
        sb.append(", startTime=").append(startTime);
        sb.append(", endTime=").append(endTime).append("]");
        return sb.toString();
    }

}
