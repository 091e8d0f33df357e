package com.lorritor.api;

import java.io.File;

/**
 * The video a video-face flow recorded; dropped when the flow ends.
 */
public class VideoParameter {
    private static String videoPath;

    public static void setVideoPath(String path) {
        videoPath = path;
    }

    public static void recycle() {
        if (videoPath != null) {
            new File(videoPath).delete();
            videoPath = null;
        }
    }
}
