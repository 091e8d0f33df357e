/*
 * Holds per-video playback state for logging, including play time, lag status and time, and
 * readiness, first-load and first-frame flags. A new instance starts with zero times, false lag
 * and prepared flags, and true first-time flags.
 */
package com.cyrotec.app.sdk.media.video.entity;

public class VideoLog {
    public long logVideoPlayTime;//视频的当前时间

    public boolean logIsLag;//视频是否卡顿

    public long logLastLatTime;//最后一次视频卡顿时间

    public boolean logIsPlayPrepared;//视频是否准备就绪

    public boolean logIsFirstLoadingVideo;//第一次加载视频

    public boolean logIsFirstFrames;//首帧监听

    public VideoLog() {
        initLogParams();
    }

    private void initLogParams() {
        logVideoPlayTime = 0;
        logIsLag = false;
        logLastLatTime = 0;
        logIsPlayPrepared = false;
        logIsFirstLoadingVideo = true;
        logIsFirstFrames = true;
    }
}
