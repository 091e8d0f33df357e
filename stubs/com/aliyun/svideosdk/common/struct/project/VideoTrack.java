// Stand-in for the Aliyun short-video SDK (not served). A video track of a project's timeline.
package com.aliyun.svideosdk.common.struct.project;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack {
    private List<VideoTrackClip> videoTrackClips = new ArrayList<>();

    public List<VideoTrackClip> getVideoTrackClips() {
        return videoTrackClips;
    }
}
