// Stand-in for the Aliyun short-video SDK (not served). One clip on a video track.
package com.aliyun.svideosdk.common.struct.project;

public class VideoTrackClip {
    private Source source;
    private float timelineIn;
    private float timelineOut;

    public Source getSource() {
        return source;
    }
}
