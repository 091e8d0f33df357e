// Stand-in for the Aliyun short-video SDK (not served). A source clip of a project: path, type, and its time range in ms.
package com.aliyun.svideosdk.common.struct.common;

public class AliyunClip {
    public static final int MEDIA_TYPE_VIDEO = 0;
    public static final int MEDIA_TYPE_IMAGE = 1;

    protected String source;
    protected int mediaType;
    protected long startTime;
    protected long endTime;
    protected long duration;

    public String getSource() {
        return source;
    }

    public int getMediaType() {
        return mediaType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }
}
