// Stand-in for the Aliyun short-video SDK (not served). A project's tracks.
package com.aliyun.svideosdk.common.struct.project;

import java.util.ArrayList;
import java.util.List;

public class Timeline {
    private List<VideoTrack> videoTracks = new ArrayList<>();

    public List<VideoTrack> getVideoTracks() {
        return videoTracks;
    }
}
